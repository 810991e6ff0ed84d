/*
 * Robolectric tests for the banner path. Each test opens the album screen or runs a BannerLoader
 * directly, then checks which network's AdView ended up in the container and how the three load
 * counters in default preferences moved. The tests drive the facebook StandIn fill flag,
 * "key_is_ad_show", "ad_show_sequence" and the "add_show_time" stamp.
 */
package ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerLoaderTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void noFill() {
        // The fill flag is static, so it is reset after every test to keep a filled ad from
        // reaching the next one.
        com.facebook.ads.StandIn.fill = false;
    }

    private LinearLayout albumBanner() {
        Activity album = Robolectric.setupActivity(M_AlbumActivity.class);
        // Advancing the looper clock a second lets the work posted during setup, delayed tasks
        // included, run before the container is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return album.findViewById(R.id.banner_container);
    }

    private String counters() {
        // Facebook, AdMob and total load counts are joined by spaces, so "1 0 1" means one
        // Facebook load, no AdMob load and one in all.
        return prefs.getLong("key_ad_load_count_fb_banner", 0) + " " + prefs.getLong("key_ad_load_count_ad_mob_banner", 0)
                + " " + prefs.getLong("key_ad_load_count_all_banner", 0);
    }

    @Test
    public void albumWithAdsDueShowsABannerAndAdvancesTheCounters() {
        prefs.edit().putString("key_is_ad_show", "true").commit();
        com.facebook.ads.StandIn.fill = true;
        LinearLayout banner = albumBanner();
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals("1 0 1", counters());
    }

    @Test
    public void aFailedBannerFallsBackToTheOtherNetworkOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout layout = new LinearLayout(activity);
        new BannerLoader(activity, layout, AdBanners.BannerType.BANNER_SMALL).run();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Without "ad_show_sequence" Facebook is tried first. With no fill it fails and the loader
        // moves to AdMob once, so each counter rises by one: 1 1 2.
        assertEquals("1 1 2", counters());

        // With the sequence at "1" AdMob is tried first and Facebook is the fallback. The
        // container still holds one view, so each load replaces the last banner, and the counters
        // reach 2 2 4.
        prefs.edit().putString("ad_show_sequence", "1").commit();
        new BannerLoader(activity, layout, AdBanners.BannerType.BANNER_SMALL).run();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals("2 2 4", counters());
    }

    @Test
    public void albumWithAdsNotDueShowsNoBanner() {
        prefs.edit().putString("key_is_ad_show", "true").commit();
        // A show time of now means the ad interval has not passed, so the album adds nothing even
        // with ads switched on.
        RuntimeEnvironment.getApplication().getSharedPreferences("AdSharedPref", 0).edit()
                .putLong("add_show_time", System.currentTimeMillis()).commit();
        assertEquals(0, albumBanner().getChildCount());
    }
}
