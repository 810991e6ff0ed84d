/*
 * Saves the settings switch under two default-preference keys that PrefHelper reads. After each
 * toggle, Notification_Enable_Disable equals isChecked and key_notification_block holds its
 * negation, so isNotificationEnabled and isNotificationBlocked disagree.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SettingActivity;

public class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public NotificationToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The block key gets the opposite of isChecked; this write commits synchronously.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(activity)
                .edit();
        editor.putBoolean("key_notification_block", !isChecked);
        editor.commit();

        SharedPreferences.Editor editor2 = PreferenceManager
                .getDefaultSharedPreferences(activity)
                .edit();
        // The enable key is written with apply, which returns at once and saves in the background.
        // A read right after still sees the new value in memory.
        editor2.putBoolean("Notification_Enable_Disable", isChecked);
        editor2.apply();
    }
}
