/*
 * Opens PathPickerActivity from SettingActivity when any dialog button is pressed, since the which
 * argument is not checked. An exception from startActivity is printed and swallowed, so the
 * settings screen stays open.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SettingActivity;
import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;

public class PathPickerDialogListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public PathPickerDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PathPickerActivity.class);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
