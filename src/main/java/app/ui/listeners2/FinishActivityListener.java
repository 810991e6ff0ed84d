/*
 * Dialog button handler that finishes the activity held in the MirrorActivity's hostActivity
 * field, rather than calling finish on the MirrorActivity itself.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

public class FinishActivityListener implements DialogInterface.OnClickListener {

    public final MirrorActivity activity;

    public FinishActivityListener(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hostActivity.finish();
    }
}
