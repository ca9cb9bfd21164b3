// Stand-in for the ads SDK's rewarded video: every load fills, and a play runs straight through to
// its reward and close. Callbacks come on the main thread.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {

    private final IRewardVideoAdListener listener;

    private final Handler main = new Handler(Looper.getMainLooper());

    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        // Every load fills here; the SDK's loads can fail, which it reports through onAdFailed.
        ready = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
                listener.onReward();
                listener.onVideoPlayComplete();
                listener.onVideoPlayClose(System.currentTimeMillis());
            }
        });
    }

    public void destroyAd() {
        ready = false;
    }
}
