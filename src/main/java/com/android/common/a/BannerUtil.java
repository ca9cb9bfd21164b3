/*
 * Keeps at most one banner ad over the current Unity activity. showBanner creates, attaches and
 * loads it, and destroyBanner detaches and destroys it. Both run their work on the UI thread, and
 * mBannerAd is read and written only there, so the null checks inside the runnables decide whether
 * anything happens.
 */
package com.android.common.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.common.SDK;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.unity3d.player.UnityPlayer;

/**
 * One banner at a time, at the bottom centre of UnityPlayer.currentActivity.
 */
public class BannerUtil {

    private static BannerUtil sInstance;

    private BannerAd mBannerAd;

    private BannerUtil() {
    }

    public static BannerUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BannerUtil();
        }
        return sInstance;
    }

    public void showBanner() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second call while a banner exists does nothing, so repeated calls never stack
                // banners.
                if (mBannerAd != null) {
                    return;
                }
                // The slot id is read now, so a later change to SDK.bannerSlotId applies only to
                // the next banner.
                mBannerAd = new BannerAd(activity, SDK.bannerSlotId);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // addContentView places the view in the activity's content frame beside the game,
                // and the gravity above puts it at the bottom centre.
                activity.addContentView(mBannerAd.getAdView(), params);
                mBannerAd.loadAd();
            }
        });
    }

    public void destroyBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd == null) {
                    return;
                }
                View adView = mBannerAd.getAdView();
                ((ViewGroup) adView.getParent()).removeView(adView);
                mBannerAd.destroyAd();
                // Cleared so that the next showBanner builds a new ad instead of returning early.
                mBannerAd = null;
            }
        });
    }
}
