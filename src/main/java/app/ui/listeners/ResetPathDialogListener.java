/*
 * Resets the stored save path to StoragePaths.defaultPath when any dialog button is pressed. It
 * then reads the path back through PathPreferences to refresh tvSelectPath, so the label shows the
 * value that was stored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SettingActivity;

import app.storage.PathPreferences;
import app.storage.StoragePaths;

public class ResetPathDialogListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public ResetPathDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PathPreferences.saveStoredPath(activity, StoragePaths.defaultPath);
        activity.tvSelectPath.setText(PathPreferences.getStoredPath(activity));
    }
}
