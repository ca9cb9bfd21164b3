/*
 * Starts the game activity and shows the splash as soon as it is created. It also offers a
 * main-thread handler that can be posted to, delayed, to reload the rewarded video.
 */
package com.android.boot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentato.ads.AdsUtil;
import com.rentato.ads.RewardActivity;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    // 15001: 重新载入激励视频
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 15001) {
                RewardActivity.loadVideo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, which makes this activity UnityPlayer.currentActivity, so
        // the splash goes onto a fully created activity.
        AdsUtil.showSplash(this);
    }
}
