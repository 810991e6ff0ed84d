/*
 * Resets the new-folder button's rotation to 0 whenever the dialog closes, so cancel and outside
 * taps also undo the 135-degree turn set on opening.
 */
package app.storage;

import android.content.DialogInterface;

import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PathPickerActivity activity;
    public DialogDismissListener(PathPickerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        activity.newFolderButton.setRotation(0);
    }
}
