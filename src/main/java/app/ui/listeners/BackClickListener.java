/*
 * Sends a click on FinalActivity to its back handling, so the button acts like the system back
 * key.
 */
package app.ui.listeners;

import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.FinalActivity;

public class BackClickListener implements View.OnClickListener {
    public final FinalActivity activity;

    public BackClickListener(FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
