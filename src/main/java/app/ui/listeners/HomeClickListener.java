/*
 * Returns from FinalActivity to a fresh MainActivity. CLEAR_TASK together with NEW_TASK clears the
 * existing task before MainActivity starts, so MainActivity becomes its root, and FinalActivity is
 * finished just before the launch.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.FinalActivity;
import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

public class HomeClickListener implements View.OnClickListener {
    public final FinalActivity activity;

    public HomeClickListener(FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.finish();
        activity.startActivity(intent);
    }
}
