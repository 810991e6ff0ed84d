/*
 * Reads three boolean flags from the default shared preferences and stores the rewarded-ad time in
 * a separate private file named AdSharedPref. NotificationToggleListener writes the block and
 * enable keys as opposites, so after a toggle these two readers return opposite values. The reward
 * callbacks call saveAdShowTime with the current time in epoch milliseconds.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefHelper {

    /**
     * This returns true until View_type has been written, so grid view is the default.
     */
    public static boolean isGridViewEnabled(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("View_type", true);
    }

    public static boolean isNotificationBlocked(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("key_notification_block", false);
    }

    public static boolean isNotificationEnabled(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("Notification_Enable_Disable", true);
    }

    public static void saveAdShowTime(Context context, long time) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("AdSharedPref", Context.MODE_PRIVATE)
                .edit();
        editor.putLong("add_show_time", time);
        editor.apply();
        editor.commit();
    }
}
