package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MoreAppsActivity;
import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;

import app.moreapps.MoreAppsFetchTask;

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
        activity.loadedCount = activity.appList.size();
        activity.loadState = activity.refreshMode;
        activity.fetchTask = new MoreAppsFetchTask(activity.app.getIpAddress2(),
                Constent_ServiceCall_Module.more(),
                activity.appPackage,
                activity.fetchCallback,
                Constent_ServiceCall_Module.moreApps,
                Constent_ServiceCall_Module.itemLimit,
                activity.loadedCount);
        activity.fetchTask.execute();
    }
}
