/*
 * Checks write access to external storage on the splash activity. If access is missing, it
 * requests it. If access is already granted, it continues straight to fetchAdConfig.
 */
package app.ui.listeners;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SplashScreenActiivty;

public class StoragePermissionRunnable implements Runnable {
    public final SplashScreenActiivty activity;

    public StoragePermissionRunnable(SplashScreenActiivty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without the permission, the request's result arrives in the activity under
        // requestCode.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    activity.requestCode);
        } else {
            // fetchAdConfig runs here only when the permission is already held. When a request is
            // made instead, this method returns without calling it.
            activity.fetchAdConfig();
        }
    }
}
