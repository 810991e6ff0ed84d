/*
 * Drives the splash interstitial: the ad is shown as soon as it loads. The splash fragment appears
 * after the ad is closed or when loading fails, so the screen moves on whether or not an ad could
 * be loaded. Each event is logged under the activity's logTag.
 */
package app.ui.listeners;

import android.util.Log;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SplashScreenActiivty;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class SplashAdListener extends AdListener {
    public final SplashScreenActiivty activity;

    public SplashAdListener(SplashScreenActiivty activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.d(activity.logTag, "onAdLoaded: ");
        activity.interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.d(activity.logTag, "onAdFailedToLoad: ");
        activity.showSplashFragment();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.d(activity.logTag, "onAdClosed: ");
        activity.showSplashFragment();
    }
}
