// Stand-in for Facebook Audience Network (6.x not served, 5.8.0 cannot run here): a banner view
// that shows nothing. A load answers "no fill" (onError) on the main looper unless a test set
// StandIn.fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** Loads with no listener: the answer reaches no one. */
    public void loadAd() {
        loadAd(new AdViewLoadConfig(null));
    }

    public void loadAd(final AdViewLoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.adListener == null) {
                    return;
                }
                // With fill set, onAdLoaded comes but no onLoggingImpression or onAdClicked ever
                // follows, since nothing is shown, where the SDK logs an impression once the
                // banner appears.
                if (StandIn.fill) {
                    config.adListener.onAdLoaded(AdView.this);
                } else {
                    config.adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener adListener;

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }

    public static class AdViewLoadConfig {
        private final AdListener adListener;

        private AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
