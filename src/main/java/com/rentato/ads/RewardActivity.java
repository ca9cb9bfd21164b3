/*
 * Wraps one rewarded video ad behind a lazily created singleton and static entry points for
 * loading, showing and checking readiness. The ad sits in a static field; loading creates it with
 * a listener that reports events through SDK.onEvent. On load failure, play error or close the
 * listener writes a result code to AdsUtil.adEnd and schedules handler message 15001 on
 * MainActivity after a delay. Closing destroys the ad and clears the field, so isReady stays false
 * until the next load. Showing needs a ready ad; otherwise the attempt ends at once with -49.
 */
package com.rentato.ads;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.boot.MainActivity;
import com.android.common.Logger;
import com.android.common.SDK;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class RewardActivity {

    private static RewardActivity sInstance;

    /**
     * Shared by every call; null before the first load and after a close.
     */
    private static RewardVideoAd mRewardVideoAd;

    private RewardActivity() {
    }

    private static RewardActivity getInstance() {
        if (sInstance == null) {
            sInstance = new RewardActivity();
        }
        return sInstance;
    }

    public boolean isRewardedVideoAvailable() {
        // Both checks are needed: a created ad may still be fetching, and a closed ad has been set
        // to null.
        return mRewardVideoAd != null && mRewardVideoAd.isReady();
    }

    // 视频创建,load
    public void loadRewardedVideo() {
        Logger.log("loadRewardedVideo");
        // Returning here keeps a ready ad from being replaced by a new request.
        if (isRewardedVideoAvailable()) {
            Logger.log("RV:loadRewardedVideo, already loaded");
            return;
        }

        String slotId = SDK.getRewardSlotId();
        // A null or empty slot id ends the load without creating an ad or logging the loadAd
        // event.
        if (TextUtils.isEmpty(slotId)) {
            return;
        }

        mRewardVideoAd = new RewardVideoAd(UnityPlayer.currentActivity, slotId, new IRewardVideoAdListener() {
            // Held per listener, so each newly created ad starts unrewarded; onReward sets it and
            // onVideoPlayClose reads it.
            private boolean mReward = false;

            @Override
            public void onAdSuccess() {
                Logger.log("RV:onAdSuccess");
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "onAdSuccess");
                SDK.onEvent(UnityPlayer.currentActivity, "RewardVideo", map);
            }

            @Override
            public void onAdFailed(String msg) {
                Logger.error("RV_onLoadFail_" + msg);
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "onAdFailed");
                map.put("errMsg", msg);
                SDK.onEvent(UnityPlayer.currentActivity, "RewardVideo", map);
                // A load failure counts as unrewarded and schedules a reload after 15 seconds.
                AdsUtil.adEnd = -49;
                refreshRV(15);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                // This overload only logs; it neither sets adEnd nor schedules a reload.
                Logger.error("RV_onLoadFail_" + code + "_" + msg);
            }

            @Override
            public void onAdClick(long time) {
                Logger.log("RV:onAdClick");
                SDK.onRewardClick();
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "onAdClick");
                SDK.onEvent(UnityPlayer.currentActivity, "RewardVideo", map);
            }

                @Override
            public void onVideoPlayStart() {
                Logger.log("RV:onVideoPlayStart");
                SDK.onRewardShow();
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "onAdShow");
                SDK.onEvent(UnityPlayer.currentActivity, "RewardVideo", map);
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.log("RV:onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayError(String msg) {
                Logger.log("RV:onVideoPlayError:" + msg);
                // A play error counts as unrewarded, shows a toast on the UI thread and schedules
                // a reload after 3 seconds.
                AdsUtil.adEnd = -49;
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UnityPlayer.currentActivity, "广告播放出错,请稍后再试~", Toast.LENGTH_SHORT).show();
                    }
                });
                refreshRV(3);
            }

            @Override
            public void onVideoPlayClose(long time) {
                Logger.log("RV:onVideoPlayClose");
                SDK.onRewardClose();
                if (mRewardVideoAd != null) {
                    // Exceptions from destroyAd are ignored so the field is still cleared and the
                    // reload still scheduled.
                    try {
                        mRewardVideoAd.destroyAd();
                    } catch (Exception ignored) {
                    }
                    mRewardVideoAd = null;
                }
                // Example: if onReward fired before closing, adEnd becomes -50; otherwise -49. A
                // reload follows after 1 second.
                AdsUtil.adEnd = mReward ? -50 : -49;
                refreshRV(1);
            }

            @Override
            public void onLandingPageOpen() {
                Logger.log("RewardVideoAd->onLandingPageOpen");
            }

            @Override
            public void onLandingPageClose() {
                Logger.log("RewardVideoAd->onLandingPageClose");
                SDK.onRewardClose();
                if (mRewardVideoAd != null) {
                    try {
                        mRewardVideoAd.destroyAd();
                    } catch (Exception ignored) {
                    }
                    mRewardVideoAd = null;
                }
                // Sets -50 without reading mReward, then schedules a reload after 5 seconds.
                AdsUtil.adEnd = -50;
                refreshRV(5);
            }

            @Override
            public void onReward(Object... objects) {
                Logger.log("RV:onRewarded");
                mReward = true;
            }
        });
        // Fetch timeout is 3 * 1000 = 3000 ms; the loadAd event is logged right after the request,
        // before any result arrives.
        mRewardVideoAd.loadAd(new RewardVideoAdParams.Builder().setFetchTimeout(3 * 1000L).build());
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "loadAd");
        SDK.onEvent(UnityPlayer.currentActivity, "RewardVideo", map);

    }

    public void showRewardedVideo() {
        try {
            // The unready path and the catch block both record -49, so a failed attempt always
            // ends unrewarded.
            if (isRewardedVideoAvailable()) {
                mRewardVideoAd.showAd();
            } else {
                // 广告没准备好,按未获得奖励结束本次播放
                AdsUtil.adEnd = -49;
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UnityPlayer.currentActivity, "广告未准备好,请稍后再试~", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("showRewardedVideo err:" + e.getMessage());
            AdsUtil.adEnd = -49;
        }
    }

    public static void loadVideo() {
        getInstance().loadRewardedVideo();
    }

    public static void playVideo() {
        getInstance().showRewardedVideo();
    }

    public static boolean isReady() {
        return getInstance().isRewardedVideoAvailable();
    }

    private void refreshRV(long time) {
        // Removing pending 15001 messages first leaves one delayed message, and the latest call
        // sets its delay. Example: refreshRV(15) then refreshRV(1) leaves one message due 1000 ms
        // after the second call.
        MainActivity.handler.removeMessages(15001);
        MainActivity.handler.sendEmptyMessageDelayed(15001, time * 1000);
    }

    /**
     * Same as playVideo.
     */
    public static void videoPlay() {
        playVideo();
    }
}
