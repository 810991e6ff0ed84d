/*
 * Holds app-wide constants and a folder path under external storage, declares static entry points
 * into the native library "native-lib", and offers three helpers: recursive deletion, a timestamp
 * string and a connectivity check. The native methods can be called only after the static
 * initializer has loaded that library. MyApplication.onCreate passes the application context to
 * SetContext when the app starts.
 */
package com.BeldeRa.PhotoEditor.PhotoED.App_Services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Constent_ServiceCall_Module {

    public static String errorPrefix = "ERROR:APP - ";
    public static String userDetail = "User Detail";
    public static String versionCode = "Version Code";
    public static String moreApps = "More Apps";
    public static String requestMethod = "GET";
    public static int itemLimit = 20;

    /**
     * Evaluated once, when the class is first loaded. The result is the storage root followed by a
     * folder whose name starts with a dot, and it ends in a slash so file names can be appended
     * directly.
     */
    public static final String appFolderPath = Environment.getExternalStorageDirectory() + "/.more_app_Mirror/";

    static {
        // Because the library is loaded in a static block, the first use of any member of this
        // class loads it. If loading fails, an UnsatisfiedLinkError stops the class from
        // initializing.
        System.loadLibrary("native-lib");
    }

    public static native String GetIp();
    public static native String GetPass();
    public static native String GetSender();
    public static native String GetRecipiant();
    public static native String AddLogRecordDetail();
    public static native String user();
    public static native String version();
    public static native String more();
    public static native String more_Icon();
    public static native void SetContext(Context context);

    public static int permissionRequestCode = 10;
    public static int settingsRequestCode = 20;

    /**
     * Depth-first: children are deleted before their parent, because a non-empty directory cannot
     * be removed. Stops at the first child whose recursive call returns false, and returns
     * whether everything was deleted.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null when the directory cannot be read. Nothing below it is deleted
            // in that case, and the method returns false.
            if (children == null) {
                return false;
            }
            for (String d : children) {
                if (!deleteRecursively(new File(dir, d))) {
                    return false;
                }
            }
        }
        // A plain file skips the loop and is deleted here directly; a directory reaches this line
        // only after all its children have been removed.
        return dir.delete();
    }

    public static String currentDateTime() {
        Calendar c = Calendar.getInstance();
        // "hh" gives hours 01 to 12, and the pattern has no AM/PM field. Digits follow the default
        // locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
        return df.format(c.getTime());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, for example in
        // airplane mode, so that case gives false rather than an exception.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
