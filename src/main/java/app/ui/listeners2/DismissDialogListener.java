/*
 * View click listener that dismisses one given dialog; the activity passed to the constructor is
 * neither stored nor used.
 */
package app.ui.listeners2;

import android.app.Dialog;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(MirrorActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
