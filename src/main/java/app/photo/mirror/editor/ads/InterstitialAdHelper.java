/*
 * Keeps one interstitial ready. The constructor starts the first load and onAdLoaded marks the ad
 * ready. showAd either shows the ad and holds the caller's callback until onAdClosed, or calls
 * back at once when nothing is ready. Each close or skipped show builds a new ad object and
 * requests a fresh ad. isLoaded and completeListener are the state shared between the ad callbacks
 * and showAd.
 */
package app.photo.mirror.editor.ads;

import android.app.Activity;

import com.BeldeRa.PhotoEditor.PhotoED.Application.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ads.AdPrefs;

/**
 * The app's AdMob interstitial, held by MyApplication: loaded ahead, shown between screens, and
 * loaded again after each show.
 */
public class InterstitialAdHelper {

    public interface OnAdCompleteListener {
        void onAdComplete();
    }

    public final MyApplication application;
    public InterstitialAd interstitialAd;
    public boolean isLoaded = false;
    public OnAdCompleteListener completeListener;

    public InterstitialAdHelper(MyApplication application) {
        this.application = application;
        loadAd();
    }

    public void loadAd() {
        // Cleared first, so a show request before onAdLoaded takes the no-ad path.
        isLoaded = false;
        // A new InterstitialAd is built on the application context for every load, so it is not
        // tied to any single activity.
        interstitialAd = new InterstitialAd(application);
        interstitialAd.setAdUnitId(AdPrefs.getAdMobInterId(application));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isLoaded = true;
            }

            @Override
            public void onAdClosed() {
                // The count rises only when an ad closes, so an ad that never showed is not
                // counted.
                AdPrefs.incrementAllInterCount(application);
                completeListener.onAdComplete();
                loadAd();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded ad and calls the listener when it closes. Without a loaded ad the listener
     * is called at once and a new load starts.
     */
    public void showAd(Activity activity, OnAdCompleteListener listener) {
        if (isLoaded) {
            completeListener = listener;
            // Reset before show, so a second showAd call during display does not show the same ad
            // again.
            isLoaded = false;
            interstitialAd.show();
        } else {
            listener.onAdComplete();
            loadAd();
        }
    }
}
