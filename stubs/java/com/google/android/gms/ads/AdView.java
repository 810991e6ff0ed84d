// Stand-in for Google Mobile Ads (not served here): a banner view that shows nothing. A load
// answers "no fill" unless a test set StandIn.fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing checks that the size and unit id were set, where the SDK throws
     * IllegalStateException if loadAd comes first.
     */
    public void loadAd(AdRequest adRequest) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read on delivery, so one set just after loadAd still hears it.
                if (adListener == null) {
                    return;
                }
                if (StandIn.fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(StandIn.noFill());
                }
            }
        });
    }
}
