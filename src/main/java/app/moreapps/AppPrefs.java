/*
 * Reads and writes two values in the app's default shared preferences under fixed keys: a
 * package-name string and a boolean flag.
 */
package app.moreapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    /**
     * Returns an empty string when the key has never been stored.
     */
    public static String getAppPackageName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("App Package Name", "");
    }

    public static void setMoreAppCalledFirstTime(Context context, boolean value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor defaultSharedPreferencesEditor = defaultSharedPreferences.edit();
        defaultSharedPreferencesEditor.putBoolean("More app Call first time", value);
        // apply updates the in-memory value at once and writes to disk in the background, without
        // reporting whether the write failed.
        defaultSharedPreferencesEditor.apply();
    }
}
