/*
 * Checks each script job on a fresh MainActivity built before every test. It looks at the views
 * AdsUtil adds to the content frame and at the pages its taps open. AdsUtil keeps its views and
 * adEnd in static fields, so a test that depends on their starting value sets it first instead of
 * relying on test order.
 */
package com.rentato.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.boot.MainActivity;
import com.android.common.SDK;
import com.android.common.WebViewActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * One test a job of the game's scripts, from MainActivity as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private MainActivity activity;

    private ViewGroup content;

    @Before
    public void start() {
        // setup() runs onCreate, so before each test the splash is showing and
        // UnityPlayer.currentActivity points at this activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void startCoversTheGameWithTheSplash() {
        assertSame(activity, UnityPlayer.currentActivity);
        // The splash container must sit directly in the content frame and be visible.
        assertSame(content, AdsUtil.mContainerView.getParent());
        assertEquals(View.VISIBLE, AdsUtil.mContainerView.getVisibility());
        assertTrue(AdsUtil.mContainerView.getChildAt(0) instanceof RelativeLayout);
    }

    @Test
    public void closeSplashHidesIt() {
        AdsUtil.closeSplash(activity);
        assertEquals(View.GONE, AdsUtil.mContainerView.getVisibility());
    }

    @Test
    public void privacyLinkOpensThePolicyAndKeepsItsPadding() {
        // The first call sets padding 40 and 90. The second call, with no values, must keep the 40
        // on privacyView, as the asserts after it check.
        AdsUtil.showPrivacyAndConnectUs(activity, 40, 90);
        assertEquals(90, AdsUtil.contactUsView.getPaddingBottom());
        assertTrue(((TextView) AdsUtil.contactUsView.getChildAt(0)).getText().toString().startsWith("联系方式"));
        AdsUtil.showPrivacyAndConnectUs(activity);
        assertEquals(40, AdsUtil.privacyView.getPaddingBottom());
        TextView privacy = (TextView) AdsUtil.privacyView.getChildAt(0);
        assertEquals("隐私政策", privacy.getText().toString());
        privacy.performClick();
        assertOpened("隐私政策", SDK.PRIVACY_URL);
    }

    @Test
    public void closeOverlaysEmptiesAndHidesThem() {
        AdsUtil.showPrivacyAndConnectUs(activity);
        // settingsView is set by hand with one child, so closeSettings has something to empty.
        AdsUtil.settingsView = new LinearLayout(activity);
        AdsUtil.settingsView.addView(new TextView(activity));
        AdsUtil.closePrivacyAndConnectUs(activity);
        AdsUtil.closeSettings(activity);
        // Closing must both hide each overlay and remove all its children.
        for (LinearLayout view : new LinearLayout[]{AdsUtil.privacyView, AdsUtil.contactUsView, AdsUtil.settingsView}) {
            assertEquals(View.GONE, view.getVisibility());
            assertEquals(0, view.getChildCount());
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void moreGamesIconOpensTheMoreGamesPage() {
        AdsUtil.showMore(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) AdsUtil.moreGameView.getLayoutParams();
        assertEquals(80, params.width);
        assertEquals(500, params.topMargin);
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        AdsUtil.moreGameView.getChildAt(0).performClick();
        assertOpened("更多游戏", SDK.MORE_GAMES_URL);
    }

    @Test
    public void bannerShowsOnceAtTheBottomUntilHidden() {
        int before = content.getChildCount();
        AdsUtil.showBanner(activity);
        // The second call must add nothing, so the child count grows by exactly one.
        AdsUtil.showBanner(activity);
        assertEquals(before + 1, content.getChildCount());
        View banner = content.getChildAt(before);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        AdsUtil.hideBanner(activity);
        // Hiding must detach the view, not just make it invisible.
        assertNull(banner.getParent());
    }

    @Test
    public void rewardedVideoLoadsPlaysAndRewards() {
        // The ad is a static field, so it is cleared by reflection, and the slot id and adEnd are
        // reset, to start from nothing loaded.
        ReflectionHelpers.setStaticField(RewardActivity.class, "mRewardVideoAd", null);
        SDK.rewardSlotId = "reward-slot-placeholder";
        AdsUtil.adEnd = 0;
        AdsUtil.loadReward();
        assertTrue(RewardActivity.isReady());
        RewardActivity.playVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the same -50 that RewardedVideoTest expects after onReward followed by a close.
        assertEquals(-50, AdsUtil.adEnd);
        AdsUtil.adEnd = 0;
        AdsUtil.loadReward();
        // videoPlay is checked as well as playVideo, and it must leave the same result.
        RewardActivity.videoPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-50, AdsUtil.adEnd);
    }

    @Test
    public void exitEndsTheProcessOnlyWhenConfirmed() {
        // Cancel comes first: the process must survive and the activity stay open. Only then is a
        // second prompt confirmed.
        AdsUtil.exit(activity);
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());
        AdsUtil.exit(activity);
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeIsInPixels() {
        assertEquals(720, AdsUtil.getScreenWidthAndHeight(AdsUtil.SCREEN_WIDTH));
        assertEquals(1280, AdsUtil.getScreenWidthAndHeight(AdsUtil.SCREEN_HEIGHT));
    }

    /**
     * Builds the web activity from the next intent the main activity started, then checks its
     * title and the URL its web view loaded.
     */
    private void assertOpened(String title, String url) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(title, page.getTitle());
        ViewGroup pageContent = page.findViewById(android.R.id.content);
        assertEquals(url, shadowOf((WebView) pageContent.getChildAt(0)).getLastLoadedUrl());
    }

    /**
     * Idles the main looper so that work posted by the button's callback has run before the
     * asserts.
     */
    private static void answerExit(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
