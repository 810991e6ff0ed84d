/*
 * Slide listener for a SlidingUpPanelLayout that dismisses a given dialog when the panel's slide
 * offset reaches zero; it ignores state changes.
 */
package app.ui.listeners2;

import android.app.Dialog;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.custom_class.SlidingUpPanel.SlidingUpPanelLayout;
import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

public class PanelDismissCallback implements SlidingUpPanelLayout.PanelSlideListener {

    public final Dialog dialog;

    public PanelDismissCallback(MirrorActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // The comparison is exact: an offset of 0.01 keeps the dialog open, and each callback that
        // reports exactly 0 calls dismiss again.
        if (slideOffset == 0.0) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, 
            SlidingUpPanelLayout.PanelState newState) {
    }
}
