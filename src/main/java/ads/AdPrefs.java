/*
 * Keeps ad settings and load counters in the app's default SharedPreferences and turns them into
 * ad unit ids. Comma-separated id lists are stored under keys such as "admob_banner". Each getter
 * splits its list and returns the entry at its counter modulo the list length, so calls to the
 * increment methods rotate through the ids. The live-mode flag is a string compared
 * case-insensitively with "true". It chooses between these stored lists and ids bundled as string
 * resources. Flags are stored as strings and read as "false" when unset.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.BeldeRa.PhotoEditor.PhotoED.R;

public class AdPrefs {
    /**
     * apply() updates the in-memory preferences at once, so a getter called right after sees the
     * new count before it reaches disk.
     */
    public static void incrementAdMobBannerCount(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("key_ad_load_count_ad_mob_banner", pref.getLong("key_ad_load_count_ad_mob_banner", 0) + 1);
        editor.apply();
    }

    public static void incrementFbBannerCount(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("key_ad_load_count_fb_banner", pref.getLong("key_ad_load_count_fb_banner", 0) + 1);
        editor.apply();
    }

    public static void incrementFbRectangleCount(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("key_ad_load_count_fb_rectangle", pref.getLong("key_ad_load_count_fb_rectangle", 0) + 1);
        editor.apply();
    }

    /**
     * Reads the current value through getAllBannerCount, which uses the same key and a default of
     * 0.
     */
    public static void incrementAllBannerCount(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("key_ad_load_count_all_banner", getAllBannerCount(context) + 1);
        editor.apply();
    }

    public static void incrementAllInterCount(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("key_ad_load_count_all_inter", pref.getLong("key_ad_load_count_all_inter", 0) + 1);
        editor.apply();
    }

    public static long getAllBannerCount(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getLong("key_ad_load_count_all_banner", 0);
    }

    public static long getAdMobInterCount(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getLong("key_ad_load_count_ad_mob_inter", 0);
    }
    public static long getFbInterCount(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getLong("key_ad_load_count_fb_inter", 0);
    }

    public static String getAdMobBannerId(Context context){
        if(getLiveModeFlag(context).equalsIgnoreCase("true")){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String allIds = pref.getString("admob_banner", "");
            String[] ids = allIds.split(",");
            // The int cast applies to the stored count before the modulo; with ids "a,b,c" a count
            // of 4 gives 4 % 3 = 1 and returns "b", and counts 5 and 6 give "c" and "a".
            long index = (int) pref.getLong("key_ad_load_count_ad_mob_banner", 0)%ids.length;
            return ids[(int)index];
        }else {
            // Outside live mode the bundled resource id is returned and the counters have no
            // effect.
            return context.getResources().getString(R.string.google_banner_ad_id);
        }

    }
    public static String getFbBannerId(Context context){
        if(getLiveModeFlag(context).equalsIgnoreCase("true")){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String allIds = pref.getString("fb_banner", "");
            String[] ids = allIds.split(",");
            // Rotates with the Facebook banner counter, which AdBanners increments only for
            // BANNER_SMALL.
            long index = (int) pref.getLong("key_ad_load_count_fb_banner", 0)%ids.length;
            return ids[(int)index];
        }else {
            return context.getResources().getString(R.string.fb_banner_id);
        }

    }

    public static String getAdMobInterId(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String allIds = pref.getString("admob_inter", "");
        String[] ids = allIds.split(",");
        // The index and id computed here feed only the debug log; the live branch recomputes the
        // same index for its return value.
        long index = (int) getAdMobInterCount(context)%ids.length;
        String id  = ids[(int)index];
        Log.d("__Shared_pref__","GetAdMobInter:count "+getAdMobInterCount(context)+" id "+id+" len"+ids.length);
        if(getLiveModeFlag(context).equalsIgnoreCase("true")){
            return ids[(int) getAdMobInterCount(context)%ids.length];

        }else {
            return context.getResources().getString(R.string.google_interstitial_ad_id);
        }

    }
    public static String getFbInterId(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String allIds = pref.getString("fb_inter", "");
        String[] ids = allIds.split(",");
        // Same steps as getAdMobInterId, using "fb_inter" and the Facebook interstitial counter.
        long index = (int) getFbInterCount(context)%ids.length;
        String id  = ids[(int)index];
        Log.d("__Shared_pref__","GetFbInter:count "+getFbInterCount(context)+" id "+id+" len"+ids.length);
        if(getLiveModeFlag(context).equalsIgnoreCase("true")){
            return ids[(int) getFbInterCount(context)%ids.length];
        }else {
            return context.getResources().getString(R.string.fb_inter);
        }

    }
    /**
     * The reward id is a single stored value with no rotation counter.
     */
    public static String getAdMobRewardId(Context context){
        if(getLiveModeFlag(context).equalsIgnoreCase("true")){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.getString("admob_reward", "");

        }else {
            return context.getResources().getString(R.string.google_reward_ad_id);
        }

    }
    public static String getFbRectangleId(Context context){
        if(getLiveModeFlag(context).equalsIgnoreCase("true")){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String allIds = pref.getString("fb_rectangle", "");
            String[] ids = allIds.split(",");
            // Rotates with the rectangle counter, which only BANNER_RECTANGLE Facebook banners
            // increment.
            long index = (int) pref.getLong("key_ad_load_count_fb_rectangle", 0)%ids.length;
            return ids[(int)index];

        }else {
            return context.getResources().getString(R.string.fb_rectangle_id);
        }

    }

    /**
     * Returns text rather than a boolean, so callers compare strings; an unset key reads as
     * "false".
     */
    public static String getAdShowFlag(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("key_is_ad_show", "false");
    }

    public static String getLiveModeFlag(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("key_is_live_mode", "false");
    }

    public static String getAdShowSequence(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("ad_show_sequence", "");
    }

    /**
     * The ad network setting is the show sequence ("2" = no ads).
     */
    public static String getAdNetwork(Context context){
        return getAdShowSequence(context);
    }

    /**
     * Delegates to getAdMobRewardId, so it follows the same live-mode switch.
     */
    public static String getRewardedAdUnitId(Context context){
        return getAdMobRewardId(context);
    }

}
