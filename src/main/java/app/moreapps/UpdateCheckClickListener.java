/*
 * Handles the button of an update dialog. If the check box is ticked, it stores "Never ask for
 * updates" as true in the default preferences, and it always dismisses the dialog.
 * TaskResultHandler resets that flag to false after each successful version fetch.
 */
package app.moreapps;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

public class UpdateCheckClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final TaskResultHandler service;
    public final CheckBox checkBox;

    public UpdateCheckClickListener(TaskResultHandler service, CheckBox checkBox, AlertDialog dialog){
        this.service = service;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (checkBox.isChecked()){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service.context).edit();
            editor.putBoolean("Never ask for updates", true);
            editor.apply();
        }

        dialog.dismiss();

    }
}
