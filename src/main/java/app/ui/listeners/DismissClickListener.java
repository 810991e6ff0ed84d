package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

/**
 * Closes the dialog only; unlike DismissAndHideListener, the app does not exit.
 */
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
