/*
 * Converts dp to pixels by the screen density and rounds the result: 40 dp at density 2 gives 80.
 */
package com.android.common.a;

import android.content.Context;

public class CommonUtil {

    public static int dp2Pixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
