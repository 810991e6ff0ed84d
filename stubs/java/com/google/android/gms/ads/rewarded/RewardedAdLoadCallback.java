// Stand-in for Google Mobile Ads (not served here).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    /** Hands on to the older form with the error code. */
    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
        onRewardedAdFailedToLoad(loadAdError.getCode());
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
