package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MoreAppsActivity;

/**
 * Holds MoreAppsActivity for the SwipeRefreshLayout.h callback.
 */
public class MoreAppsRefreshListener implements SwipeRefreshLayout.h {
    public final MoreAppsActivity activity;

    public MoreAppsRefreshListener(MoreAppsActivity activity) {
        this.activity = activity;
    }
}
