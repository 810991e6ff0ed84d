/*
 * Click listener that moves a sliding panel one step on each click: an expanded panel collapses
 * and an anchored panel expands.
 */
package app.ui.listeners2;

import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.custom_class.SlidingUpPanel.SlidingUpPanelLayout;
import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

public class PanelStateToggleListener implements View.OnClickListener {

    public final SlidingUpPanelLayout panelLayout;

    public PanelStateToggleListener(MirrorActivity activity, SlidingUpPanelLayout panel) {
        this.panelLayout = panel;
    }

    @Override
    public void onClick(View view) {
        // The state is read once per branch; a collapsed panel, or any state other than EXPANDED
        // and ANCHORED, is left unchanged.
        if (panelLayout.getPanelState() 
                == SlidingUpPanelLayout.PanelState.EXPANDED) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (panelLayout.getPanelState() 
                == SlidingUpPanelLayout.PanelState.ANCHORED) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }
}
