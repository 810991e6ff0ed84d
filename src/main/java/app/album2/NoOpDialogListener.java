/*
 * Dialog button listener that does nothing on click. The activity passed to the constructor is
 * ignored, so any dismissal is left to the dialog itself.
 */
package app.album2;

import android.content.DialogInterface;

import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(M_AlbumActivity activity){

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
