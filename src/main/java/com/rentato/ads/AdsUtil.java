/*
 * Static helpers that lay overlay views on the game activity and forward banner, reward-video and
 * exit calls to other SDK classes. Each show method builds a new LinearLayout, attaches it with
 * addContentView and stores it in a public static field. The matching close method later reads
 * that field to empty and hide it, so a close before any show does nothing. Most view work is
 * posted with runOnUiThread, but showContactUs, showPrivacy and showSplash expect to be called on
 * the UI thread already. Bottom paddings given to the three-argument privacy overload are kept in
 * static fields and reused by later calls.
 */
package com.rentato.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.R;
import com.android.common.SDK;
import com.android.common.WebViewActivity;
import com.android.common.a.BannerUtil;
import com.android.common.a.CommonUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.unity3d.player.UnityPlayer;

public class AdsUtil {

    /**
     * Selector values for getScreenWidthAndHeight; only SCREEN_WIDTH is compared, so any other int
     * returns the height.
     */
    public static final int SCREEN_WIDTH = 0, SCREEN_HEIGHT = 1;

    public static boolean debug;

    /**
     * RewardActivity writes -50 here after a rewarded close or a landing-page close, and -49 after
     * a load failure, play error, unready show or unrewarded close.
     */
    public static int adEnd;

    private static Activity act;

    public static LinearLayout privacyView;

    public static LinearLayout contactUsView;

    public static LinearLayout settingsView;

    public static LinearLayout moreGameView;

    public static LinearLayout mContainerView;

    // 跳转
    private static void jump() {
        // Reached from the click listener of the more-games button built in showMore.
        SDK.goSubject();
    }

    public static void closeContactUs(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a close that comes before any showContactUs, since the
                // field starts null.
                if (contactUsView != null) {
                    contactUsView.removeAllViews();
                    contactUsView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void closePrivacy(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (privacyView != null) {
                    privacyView.removeAllViews();
                    privacyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The two closes post separate runnables, so the contact view is emptied first, then the
     * privacy view.
     */
    public static void closePrivacyAndConnectUs(Activity activity) {
        closeContactUs(activity);
        closePrivacy(activity);
    }

    public static void closeSettings(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (settingsView != null) {
                    settingsView.removeAllViews();
                    settingsView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void closeSplash(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other close methods this only hides the container and keeps the
                // inflated welcome layout inside it.
                if (mContainerView != null) {
                    mContainerView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void exit(final Activity activity) {
        // The process ends only when the game center SDK calls exitGame back; until then the game
        // keeps running.
        GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
            @Override
            public void exitGame() {
                AppUtil.exitGameProcess(activity);
            }
        });

    }

    public static int getScreenWidthAndHeight(int type) {
        // Reads the display of UnityPlayer.currentActivity rather than a passed activity. Example:
        // type 0 returns widthPixels, while type 1 or any other value returns heightPixels.
        WindowManager wm = UnityPlayer.currentActivity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return type == SCREEN_WIDTH ? metrics.widthPixels : metrics.heightPixels;
    }


    // 隐藏横幅
    public static void hideBanner(Activity activity) {
        // The activity argument is not used; the banner is destroyed through BannerUtil rather
        // than just hidden.
        BannerUtil.getInstance().destroyBanner();
    }

    // 载入视频
    public static void loadReward() {
        RewardActivity.loadVideo();
    }

    // 打开隐私
    private static void openPrivacy(Activity activity) {
        // Opens SDK.PRIVACY_URL in WebViewActivity with the privacy-policy title.
        WebViewActivity.startActivity(activity, "隐私政策", SDK.PRIVACY_URL);
    }

    public static void showBanner(Activity activity) {
        BannerUtil.getInstance().showBanner();
    }

    public static void showContactUs(Activity activity) {
        // Adds views directly, so it must run on the UI thread; both showPrivacyAndConnectUs
        // overloads post it there. Each call adds a new view and overwrites contactUsView, so
        // closeContactUs acts only on the latest one.
        contactUsView = new LinearLayout(activity);
        contactUsView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        activity.addContentView(contactUsView, params);
        TextView textView = new TextView(activity);
        textView.setText("联系方式: service@contact.example");
        // Bottom padding comes from the last three-argument showPrivacyAndConnectUs call, or 0 if
        // none has happened.
        contactUsView.setPadding(0, 0, 0, connect_us_bottom);
        textView.setTextColor(Color.parseColor("#40E0D0"));
        contactUsView.addView(textView);
    }

    public static void showMore(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moreGameView = new LinearLayout(activity);
                moreGameView.setGravity(Gravity.TOP | Gravity.RIGHT);
                // A 40dp square pinned top-right and pushed 250dp down by topMargin; dp2Pixel
                // turns each dp value into pixels for the current screen.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        CommonUtil.dp2Pixel(activity, 40),
                        CommonUtil.dp2Pixel(activity, 40));
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.topMargin = CommonUtil.dp2Pixel(activity, 250);
                activity.addContentView(moreGameView, params);
                ImageView imageView = new ImageView(activity);
                imageView.setImageResource(R.drawable.hx_v2_more);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump();
                    }
                });
                moreGameView.addView(imageView);
            }
        });
    }

    /**
     * Bottom paddings in pixels for the privacy and contact-us rows; written by the three-argument
     * overload and read when the rows are built.
     */
    private static int privacy_bottom;
    private static int connect_us_bottom;

    private static void showPrivacy(final Activity activity) {
        // Same pattern as showContactUs: the caller must be on the UI thread, and the row is
        // anchored bottom-center, where its bottom padding lifts the text above the edge.
        privacyView = new LinearLayout(activity);
        privacyView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        activity.addContentView(privacyView, params);
        TextView textView = new TextView(activity);
        textView.setText("隐私政策");
        textView.setTextColor(Color.parseColor("#40E0D0"));
        privacyView.setPadding(0, 0, 0, privacy_bottom);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacy(activity);
            }
        });
        privacyView.addView(textView);
    }

    /**
     * Reuses whatever paddings are stored; contact is added before privacy in one runnable, so the
     * privacy row is drawn on top.
     */
    public static void showPrivacyAndConnectUs(final Activity activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showContactUs(activity);
                    showPrivacy(activity);
                }
            });
    }

    private static boolean isPrivacyAndConnectUsShow;

    public static void showPrivacyAndConnectUs(final Activity activity, int privacyBottom, int connectUsBottom) {
        // The paddings are stored before posting, so the runnable reads these values even though
        // it runs later.
        privacy_bottom = privacyBottom;
        connect_us_bottom = connectUsBottom;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showContactUs(activity);
                    showPrivacy(activity);
                }
            });
    }

    public static void showSplash(Activity activity) {
        // Full-screen container holding the inflated welcome layout; it is not posted to the UI
        // thread, and closeSplash only hides it.
        mContainerView = new LinearLayout(activity);
        mContainerView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        activity.addContentView(mContainerView, params);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.hx_welecom, null);
        mContainerView.addView(root);
    }
}
