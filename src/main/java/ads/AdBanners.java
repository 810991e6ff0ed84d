/*
 * Builds banner ads from the Facebook Audience Network and Google Mobile Ads SDKs, puts each into
 * a caller-supplied LinearLayout and starts loading it. Each show method gets an ad unit id from
 * AdPrefs, then increments that network's rotation counter and the overall banner counter, so in
 * live mode the next call picks the next id in the stored list. The two WithFallback variants
 * attach a listener that, when their network fails, calls the plain show method of the other
 * network. The plain methods attach no listener, so a single call falls back at most once.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class AdBanners {
    /**
     * Requested banner shape; only the AdMob path gives BANNER_ADAPTIVE its own size, while the
     * Facebook path shows it as a 50-high banner.
     */
    public enum BannerType {
        BANNER_SMALL,
        BANNER_RECTANGLE,
        BANNER_ADAPTIVE
    }
    public static void showBanner(final Context context, final LinearLayout layout, final BannerType type){
        Log.d("_Ad_config_banner_","InitAd_f: ");
        AdView adView ;
       switch (type) {
           case BANNER_SMALL:
               // The id is read before the count is incremented; in live mode with ids "a,b" and a
               // stored count of 0, this call uses "a" and the next one uses "b".
               adView= new AdView(context,AdPrefs.getFbBannerId(context), AdSize.BANNER_HEIGHT_50);
               AdPrefs.incrementFbBannerCount(context);
               break;
           case BANNER_RECTANGLE:
               adView= new AdView(context,AdPrefs.getFbRectangleId(context), AdSize.RECTANGLE_HEIGHT_250);
               AdPrefs.incrementFbRectangleCount(context);
               break;
           // BANNER_ADAPTIVE lands here: it reuses the banner id but increments no Facebook
           // counter, so the rotation does not advance.
           default:
               adView= new AdView(context,AdPrefs.getFbBannerId(context), AdSize.BANNER_HEIGHT_50);
       }
        // Clearing first keeps a single ad view in the layout, replacing any earlier banner.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd();
        AdPrefs.incrementAllBannerCount(context);
    }

    public static void showBannerWithFallback(final Activity activity, final LinearLayout layout, final BannerType type){
        Log.d("_Ad_config_banner_","InitAd_f_g: ");
        AdView adView ;
        switch (type) {
            case BANNER_SMALL:
                adView= new AdView(activity,AdPrefs.getFbBannerId(activity), AdSize.BANNER_HEIGHT_50);
                AdPrefs.incrementFbBannerCount(activity);
                break;
            case BANNER_RECTANGLE:
                adView= new AdView(activity,AdPrefs.getFbRectangleId(activity), AdSize.RECTANGLE_HEIGHT_250);
                AdPrefs.incrementFbRectangleCount(activity);
                break;
            default:
                adView= new AdView(activity,AdPrefs.getFbBannerId(activity), AdSize.BANNER_HEIGHT_50);
        }
        layout.removeAllViews();
        layout.addView(adView);
        AdPrefs.incrementAllBannerCount(activity);
        // On a Facebook error, fall back to an AdMob banner
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("_Ad_config_banner_","onError_fb: "+adError.getErrorMessage());
                // showAdMobBanner also clears the layout, so the failed Facebook view is replaced
                // rather than stacked, and it sets no listener, so an AdMob failure there ends the
                // chain.
                showAdMobBanner(activity,layout,type);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());

    }

    public static void showAdMobBanner(final Activity activity, final LinearLayout layout, final BannerType bannerType) {
        Log.d("_Ad_config_banner_","InitAd_g: ");
        com.google.android.gms.ads.AdView adMobBannerView = new com.google.android.gms.ads.AdView(activity);
        switch (bannerType) {
            case BANNER_SMALL:
                adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                // The counter is incremented before getAdMobBannerId reads it below, so in live
                // mode a stored count of 0 with three ids picks index 1, the second id.
                AdPrefs.incrementAdMobBannerCount(activity);
                break;
            case BANNER_RECTANGLE:
                adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                AdPrefs.incrementAdMobBannerCount(activity);
                break;
            case BANNER_ADAPTIVE:
                adMobBannerView.setAdSize(getAdaptiveBannerSize(activity));
                AdPrefs.incrementAdMobBannerCount(activity);
                break;
            default:
                adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        }
        adMobBannerView.setAdUnitId(AdPrefs.getAdMobBannerId(activity));
        adMobBannerView.loadAd(new AdRequest.Builder().build());
        // A fallback from the Facebook path was already counted there, so one fallback adds two to
        // the all-banner total.
        AdPrefs.incrementAllBannerCount(activity);
        layout.removeAllViews();
        layout.addView(adMobBannerView);
    }

    public static void showAdMobBannerWithFallback(final Activity activity, final LinearLayout layout, final BannerType bannerType) {
        Log.d("_Ad_config_banner_","InitAd_g_f: ");
        com.google.android.gms.ads.AdView adMobBannerView = new com.google.android.gms.ads.AdView(activity);
        switch (bannerType) {
            case BANNER_SMALL:
                adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                AdPrefs.incrementAdMobBannerCount(activity);
                break;
            case BANNER_RECTANGLE:
                adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                AdPrefs.incrementAdMobBannerCount(activity);
                break;
            case BANNER_ADAPTIVE:
                adMobBannerView.setAdSize(getAdaptiveBannerSize(activity));
                AdPrefs.incrementAdMobBannerCount(activity);
                break;
            default:
                adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        }
        adMobBannerView.setAdUnitId(AdPrefs.getAdMobBannerId(activity));
        adMobBannerView.loadAd(new AdRequest.Builder().build());
        AdPrefs.incrementAllBannerCount(activity);
        layout.removeAllViews();
        layout.addView(adMobBannerView);

        // On an AdMob failure, fall back to a Facebook banner
        adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("_Ad_config_banner_","onAdFailedToLoad:ad_mob "+loadAdError.getCause());
                // Falls back to the plain Facebook banner, which clears the layout and has no
                // error listener, so failures cannot bounce between the networks.
                showBanner(activity,layout,bannerType);
            }
        });

    }

    /**
     * Converts the screen width from pixels to density-independent units, which the anchored
     * adaptive size takes; for example, 1080 px at density 2.75 gives 392 after the int cast
     * truncates.
     */
    public static com.google.android.gms.ads.AdSize getAdaptiveBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    
}
