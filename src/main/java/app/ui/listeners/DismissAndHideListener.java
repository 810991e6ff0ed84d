/*
 * Closes the given dialog and then finishes MainActivity when a view is clicked. The dialog and
 * the activity are fixed when the listener is constructed.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

public class DismissAndHideListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DismissAndHideListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, then the app exits.
        dialog.dismiss();
        activity.finish();
    }
}
