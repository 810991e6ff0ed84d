package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MoreAppsActivity;
import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;

import app.moreapps.MoreAppsFetchTask;

public class MoreAppsScrollListener extends RecyclerView.OnScrollListener {
    public final MoreAppsActivity activity;

    public MoreAppsScrollListener(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int childCount = activity.layoutManager.y();
        int totalItems = activity.layoutManager.J();
        int firstVisibleItem = activity.layoutManager.l1();
        // Load the next page once the end of the list is reached
        if (firstVisibleItem + childCount >= totalItems && activity.canLoadMore) {
            // Cleared first so later scroll events before the reply cannot start a second fetch.
            activity.canLoadMore = false;
            // The next page starts after what is already loaded; with 20 items held, offset is 20.
            activity.loadOffset = activity.appList.size();
            activity.progressView.setVisibility(View.VISIBLE);
            // The pending request is marked as load-more before the task is created and run.
            activity.currentRequest = activity.loadMoreRequest;
            activity.fetchTask = new MoreAppsFetchTask(activity.serviceModule.getService(),
                    Constent_ServiceCall_Module.more(),
                    activity.requestContext,
                    activity.requestListener,
                    Constent_ServiceCall_Module.moreApps,
                    Constent_ServiceCall_Module.itemLimit,
                    activity.loadOffset);
            activity.fetchTask.execute();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
