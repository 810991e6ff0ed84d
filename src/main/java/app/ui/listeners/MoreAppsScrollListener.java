/*
 * Starts loading the next page of the more-apps grid as the user scrolls. hasData works as a gate:
 * it is cleared before fetchNextPage runs, so later scroll events start no second fetch until it
 * is set true again.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MoreAppsActivity;

public class MoreAppsScrollListener extends RecyclerView.OnScrollListener {
    public final MoreAppsActivity activity;

    public MoreAppsScrollListener(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int childCount = activity.gridLayoutManager.getChildCount();
        int totalItems = activity.gridLayoutManager.getItemCount();
        int firstVisibleItem = activity.gridLayoutManager.findFirstVisibleItemPosition();
        // Load the next page once the end of the list is reached
        if (firstVisibleItem + childCount >= totalItems && activity.hasData) {
            activity.hasData = false;
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.fetchNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
