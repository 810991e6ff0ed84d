/*
 * Sends a click on the settings screen to SettingActivity's back handling, so it acts like the
 * system back key.
 */
package app.ui.listeners;

import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SettingActivity;

public class SettingsBackListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingsBackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
