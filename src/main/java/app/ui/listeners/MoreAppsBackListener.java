/*
 * Routes a click to MoreAppsActivity's back handling, so the button acts the same as the system
 * back key.
 */
package app.ui.listeners;

import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MoreAppsActivity;

public class MoreAppsBackListener implements View.OnClickListener {
    public final MoreAppsActivity activity;

    public MoreAppsBackListener(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
