/*
 * Calls RewardActivity's ad callbacks by hand, through the listener read by reflection from the ad
 * object, then checks adEnd and when the next load comes. Loads are counted by their log lines.
 * Delays are measured by advancing Robolectric's main looper, which does not run delayed work on
 * its own. start() resets the static ad, the slot id and adEnd, so each test begins with nothing
 * loaded.
 */
package com.rentato.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.boot.MainActivity;
import com.android.common.Logger;
import com.android.common.SDK;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The rules the rewarded video rests on: what each ad callback leaves in adEnd, and when the next
 * load comes. Callbacks are driven through the listener RewardActivity handed to the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ReflectionHelpers.setStaticField(RewardActivity.class, "mRewardVideoAd", null);
        SDK.rewardSlotId = "reward-slot-placeholder";
        AdsUtil.adEnd = 0;
    }

    @Test
    public void readyAdIsKeptOnASecondLoad() {
        RewardActivity.loadVideo();
        RewardVideoAd first = ad();
        RewardActivity.loadVideo();
        // A second load while an ad exists keeps the same instance instead of building a new one.
        assertSame(first, ad());
    }

    @Test
    public void emptySlotIdLoadsNothing() {
        SDK.rewardSlotId = "";
        RewardActivity.loadVideo();
        // An empty slot id neither creates an ad nor schedules a retry on the handler.
        assertNull(ad());
        assertFalse(MainActivity.handler.hasMessages(15001));
    }

    @Test
    public void failedLoadGivesNoRewardAndRetriesAfter15s() {
        RewardActivity.loadVideo();
        listener().onAdFailed("no fill");
        // A failed load leaves -49, the same value every no-reward case below expects.
        assertEquals(-49, AdsUtil.adEnd);
        assertReloadAfter(15);
    }

    @Test
    public void playErrorGivesNoRewardAToastAndReloadsAfter3s() {
        RewardActivity.loadVideo();
        listener().onVideoPlayError("decode");
        assertEquals(-49, AdsUtil.adEnd);
        assertReloadAfter(3);
        assertEquals("广告播放出错,请稍后再试~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeRewardsOnlyAfterOnRewardAndReloadsAfter1s() {
        RewardActivity.loadVideo();
        listener().onReward();
        // onReward must come before the close for -50; the second close at the end, with no
        // onReward before it, leaves -49.
        listener().onVideoPlayClose(0);
        assertEquals(-50, AdsUtil.adEnd);
        // A close drops the ad, so the next load builds a new one.
        assertNull(ad());
        assertReloadAfter(1);
        listener().onVideoPlayClose(0);
        assertEquals(-49, AdsUtil.adEnd);
    }

    @Test
    public void closedLandingPageRewardsAndReloadsAfter5s() {
        RewardActivity.loadVideo();
        listener().onLandingPageClose();
        assertEquals(-50, AdsUtil.adEnd);
        assertReloadAfter(5);
    }

    @Test
    public void playWithoutReadyAdGivesNoRewardAndAToast() {
        RewardActivity.playVideo();
        assertEquals(-49, AdsUtil.adEnd);
        assertEquals("广告未准备好,请稍后再试~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterReloadReplacesAPendingOne() {
        RewardActivity.loadVideo();
        IRewardVideoAdListener listener = listener();
        listener.onAdFailed("no fill");
        // The 1 s reload from the close replaces the 15 s one from the failure, so exactly one
        // load comes, after 1 s, and nothing stays queued.
        listener.onVideoPlayClose(0);
        assertReloadAfter(1);
    }

    private static RewardVideoAd ad() {
        return ReflectionHelpers.getStaticField(RewardActivity.class, "mRewardVideoAd");
    }

    /**
     * Reads the listener RewardActivity passed to the ad's constructor, so ad() must already be
     * non-null.
     */
    private static IRewardVideoAdListener listener() {
        return ReflectionHelpers.getField(ad(), "listener");
    }

    /**
     * One load after exactly the given seconds, and none left pending.
     */
    private static void assertReloadAfter(int seconds) {
        int loads = loads();
        // Idles to 1 ms short of the delay and expects no new load, then idles 1 ms more and
        // expects exactly one. For 15 s that is 14999 ms, then 15000 ms, and hasMessages confirms
        // nothing is left queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L - 1));
        assertEquals(loads, loads());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(loads + 1, loads());
        assertFalse(MainActivity.handler.hasMessages(15001));
    }

    private static int loads() {
        int loads = 0;
        // Counts the lines under Logger.TAG that read loadRewardedVideo; callers compare counts
        // before and after a step rather than rely on an absolute total.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            if (item.msg.equals("loadRewardedVideo")) {
                loads++;
            }
        }
        return loads;
    }
}
