/*
 * Stores the picked folder in the app's default SharedPreferences under prefKey and reads it back,
 * falling back to StoragePaths.defaultPath when nothing was saved.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PathPreferences {

    public static String prefKey = "_storage_path_value";
    public static String defaultPath = StoragePaths.defaultPath;

    public static String getStoredPath(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(prefKey, defaultPath);
    }

    public static void saveStoredPath(Context context, String path) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(prefKey, path);
        // apply writes to disk in the background; later reads in the same process already see the
        // value.
        editor.apply();
    }
}
