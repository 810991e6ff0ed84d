/*
 * When the dialog it is attached to closes, adds the sticker chosen in the shared AppState, if
 * there is one, as a new StickerView on the MirrorActivity's sticker container. selectedIndex
 * carries the choice into this listener: -1 means nothing was chosen, and any other value is used
 * as a drawable resource ID.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

import app.common.AppState;
import app.sticker.StickerView;

public class StickerAddOnDismissListener implements DialogInterface.OnDismissListener {

    public final MirrorActivity activity;

    public StickerAddOnDismissListener(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog without a choice leaves -1 here, so nothing is added.
        if (AppState.getInstance().selectedIndex != -1) {
            Bitmap deleteIcon = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.remove_text);
            Bitmap flipIcon = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.scale_text);
            // The same selectedIndex is decoded as the sticker bitmap and is also passed to the
            // view as its last argument.
            StickerView stickerView = new StickerView(
                activity.activityContext,
                BitmapFactory.decodeResource(
                    activity.getResources(), AppState.getInstance().selectedIndex),
                null,
                deleteIcon,
                flipIcon,
                AppState.getInstance().selectedIndex
            );
            stickerView.setStickerViewSelectedListener(activity.stickerSelectedListener);
            // The container is looked up once and cached on the activity, so later dismissals
            // reuse it.
            if (activity.stickerViewContainer == null) {
                activity.stickerViewContainer = (FrameLayout) activity.findViewById(R.id.sticker_view_container);
            }
            activity.stickerViewContainer.addView(stickerView);
            // Reset so that a later dismissal without a new choice does not add the same sticker
            // again.
            AppState.getInstance().selectedIndex = -1;
        }
    }
}
