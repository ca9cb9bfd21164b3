/*
 * Drives each script job in turn on one activity: splash, privacy and contact links, more games,
 * banner, rewarded video, screen size and exit. The order matters, because confirming exit
 * finishes the activity and kills the process, so it comes last. Each tap only queues an intent,
 * and openedPage builds the web activity from that intent to show what was opened.
 */
package com.rentato.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.boot.MainActivity;
import com.android.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The game's part, run by the README's start command: Robolectric starts MainActivity as Android
 * does, then this makes the calls that the game's scripts make and prints what each gives back or
 * shows. Not a test: it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {

    private MainActivity activity;

    @Test
    public void run() {
        // setup() runs create, start and resume, so MainActivity.onCreate has already shown the
        // splash.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("start: splash shown", AdsUtil.mContainerView.isShown());
        AdsUtil.closeSplash(activity);
        print("closeSplash: splash shown", AdsUtil.mContainerView.isShown());

        AdsUtil.showPrivacyAndConnectUs(activity, 40, 90);
        TextView privacy = (TextView) AdsUtil.privacyView.getChildAt(0);
        TextView contact = (TextView) AdsUtil.contactUsView.getChildAt(0);
        print("showPrivacyAndConnectUs(40, 90)", privacy.getText() + " (padding "
                + AdsUtil.privacyView.getPaddingBottom() + "), " + contact.getText() + " (padding "
                + AdsUtil.contactUsView.getPaddingBottom() + ")");
        privacy.performClick();
        print("tap 隐私政策", openedPage());

        AdsUtil.showMore(activity);
        ViewGroup.MarginLayoutParams more = (ViewGroup.MarginLayoutParams) AdsUtil.moreGameView.getLayoutParams();
        print("showMore", more.width + "px icon, " + more.topMargin + "px down");
        AdsUtil.moreGameView.getChildAt(0).performClick();
        print("tap more games", openedPage());

        ViewGroup content = activity.findViewById(android.R.id.content);
        AdsUtil.showBanner(activity);
        // The banner is read as the last child of the content frame, since addContentView appends
        // it there.
        View banner = content.getChildAt(content.getChildCount() - 1);
        print("showBanner", ((TextView) banner).getText() + ", shown " + banner.isShown());
        AdsUtil.hideBanner(activity);
        print("hideBanner: banner attached", banner.getParent() != null);

        AdsUtil.loadReward();
        print("loadReward, isReady", RewardActivity.isReady());
        RewardActivity.playVideo();
        // Idling runs the ad's posted callbacks, from play through to close, before adEnd is read.
        shadowOf(Looper.getMainLooper()).idle();
        print("playVideo, adEnd once closed", AdsUtil.adEnd);

        print("screen width", AdsUtil.getScreenWidthAndHeight(AdsUtil.SCREEN_WIDTH));
        print("screen height", AdsUtil.getScreenWidthAndHeight(AdsUtil.SCREEN_HEIGHT));

        AdsUtil.exit(activity);
        // Confirming runs the exit callback, and idling lets posted work finish before the kill is
        // checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        print("exit, confirm: process killed", ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Consumes the next intent the activity started, so each call must follow exactly one tap that
     * opens a page.
     */
    private String openedPage() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        return page.getTitle() + " " + shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }
}
