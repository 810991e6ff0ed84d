/*
 * Runnable that chooses which ad network's banner to try first. Each time it runs it reads the
 * stored ad sequence, then passes the activity, target layout and banner type to the matching
 * AdBanners method.
 */
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Posted by a screen to show its banner. With ad sequence "1" AdMob goes first and a failure falls
 * back to Facebook; with any other sequence Facebook goes first and falls back to AdMob.
 */
public class BannerLoader implements Runnable {
    public final Activity activity;
    public final LinearLayout layout;
    public final AdBanners.BannerType type;

    public BannerLoader(Activity activity, LinearLayout layout, AdBanners.BannerType type) {
        this.activity = activity;
        this.layout = layout;
        this.type = type;
    }

    @Override
    public void run() {
        // The sequence is read when the runnable runs, not when it is built, so a value saved
        // between posting and running takes effect.
        if (AdPrefs.getAdShowSequence(activity).equalsIgnoreCase("1")) {
            AdBanners.showAdMobBannerWithFallback(activity, layout, type);
        } else {
            AdBanners.showBannerWithFallback(activity, layout, type);
        }
    }
}
