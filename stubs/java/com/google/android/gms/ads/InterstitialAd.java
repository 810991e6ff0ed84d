// Stand-in for Google Mobile Ads (not served here): a load answers "no fill" unless a test set
// StandIn.fill; show() then reports opened and closed, showing nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing checks that the unit id was set, where the SDK throws IllegalStateException if
     * loadAd comes first.
     */
    public void loadAd(AdRequest adRequest) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = StandIn.fill;
                // The listener is read on delivery, so one set just after loadAd still hears it.
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(StandIn.noFill());
                }
            }
        });
    }

    /** Shows a loaded ad once; without one it does nothing. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
