/*
 * Full-screen callback for app-open ads that keeps AppOpenManager's static isShowingAd flag in
 * step with display, and on dismissal drops the used ad and requests another.
 */
package ads;

import com.BeldeRa.PhotoEditor.PhotoED.adclass.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenCallback extends FullScreenContentCallback {
    public final AppOpenManager appManager;

    public AppOpenCallback(AppOpenManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The used ad is cleared before loadAd so a fresh one can replace it.
        appManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

        appManager.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
