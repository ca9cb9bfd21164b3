/*
 * Holds the ad slot ids and page addresses that the ad code reads. It opens the more-games page in
 * a web view over the current Unity activity, and writes events and reward stages to the log.
 */
package com.android.common;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class SDK {

    public static final String PRIVACY_URL = "https://contact.example/privacy.html";

    public static final String MORE_GAMES_URL = "https://contact.example/more.html";

    /**
     * Placeholder ids, set per build. An empty id means the slot is not configured.
     */
    public static String rewardSlotId = "reward-slot-placeholder";

    public static String bannerSlotId = "banner-slot-placeholder";

    public static String getRewardSlotId() {
        return rewardSlotId;
    }

    // 更多游戏
    public static void goSubject() {
        // UnityPlayer.currentActivity must already be set, which UnityPlayerActivity.onCreate
        // does; before that there is no activity to launch from.
        WebViewActivity.startActivity(UnityPlayer.currentActivity, "更多游戏", MORE_GAMES_URL);
    }

    // 事件上报: no analytics service is configured, so events go to the log
    public static void onEvent(Activity activity, String name, HashMap<String, Object> values) {
        Logger.log("event " + name + " " + values);
    }

    public static void onRewardShow() {
        Logger.log("event onRewardShow");
    }

    public static void onRewardClick() {
        Logger.log("event onRewardClick");
    }

    public static void onRewardClose() {
        Logger.log("event onRewardClose");
    }
}
