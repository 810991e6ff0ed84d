package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MoreAppsActivity;

/**
 * Holds MoreAppsActivity for the SwipeRefreshLayout.OnRefreshListener callback.
 */
public class MoreAppsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MoreAppsActivity activity;

    public MoreAppsRefreshListener(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Asks for the items after those held; onResult adds them to the adapter and stops the
        // spinner.
        activity.fetchNextPage();
    }
}
