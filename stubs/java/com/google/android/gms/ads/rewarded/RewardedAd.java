// Stand-in for Google Mobile Ads (not served here): a load answers "no fill" unless a test set
// StandIn.fill; show() then reports opened, the reward and closed, showing nothing.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {
    public static final int ERROR_CODE_AD_REUSED = 1;
    public static final int ERROR_CODE_NOT_READY = 2;

    private final String adUnitId;
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The unit id and request play no part, and StandIn.fill alone decides the answer, where the
     * SDK loads an ad for that unit.
     */
    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = StandIn.fill;
                if (loaded) {
                    callback.onRewardedAdLoaded();
                } else {
                    callback.onRewardedAdFailedToLoad(StandIn.noFill());
                }
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final AdError error = shown ? new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.")
                : !loaded ? new AdError(ERROR_CODE_NOT_READY, "The ad is not ready.") : null;
        if (error == null) {
            shown = true;
            loaded = false;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onRewardedAdFailedToShow(error);
                    return;
                }
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem() {
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
