/*
 * Opens SettingActivity with a plain intent that carries no extras or flags. MainActivity is not
 * finished, so it stays beneath the settings screen in the task.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;
import com.BeldeRa.PhotoEditor.PhotoED.Activity.SettingActivity;

public class SettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
