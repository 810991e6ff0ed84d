/*
 * Dialog button handler that makes the MirrorActivity run action 4 through a fresh ActionHandler,
 * an inner class bound to that activity.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

public class ClickActionListener implements DialogInterface.OnClickListener {

    public final MirrorActivity activity;

    public ClickActionListener(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new ActionHandler(null).handleAction(4);
    }
}
