/*
 * Dialog button handler that does nothing on click; the constructor ignores its activity argument.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(MirrorActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
