/*
 * Writes debug and error lines to Android's log under one tag; the tests count reward loads by
 * that tag.
 */
package com.android.common;

import android.util.Log;

public class Logger {

    public static final String TAG = "RentatoAds";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
