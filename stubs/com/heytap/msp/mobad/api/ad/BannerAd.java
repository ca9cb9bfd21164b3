// Stand-in for the ads SDK's banner: a plain placeholder view that shows once loaded.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * posId is ignored here; the SDK uses it to choose the ad placement requested.
 */
public class BannerAd {

    private final TextView adView;

    public BannerAd(Activity activity, String posId) {
        adView = new TextView(activity);
        adView.setText("广告");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.parseColor("#6A1B9A"));
        adView.setPadding(96, 24, 96, 24);
        adView.setVisibility(View.INVISIBLE);
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        adView.setVisibility(View.VISIBLE);
    }

    public void destroyAd() {
        adView.setVisibility(View.GONE);
    }
}
