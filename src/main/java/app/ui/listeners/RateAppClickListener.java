/*
 * Builds a URL from rate_us_link plus this app's package name, opens it with ACTION_VIEW and
 * finishes MainActivity. The steps are the same as in RateAppAltClickListener.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;
import com.BeldeRa.PhotoEditor.PhotoED.R;

public class RateAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = activity.getString(R.string.rate_us_link) + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no app can handle the view intent, startActivity throws ActivityNotFoundException and
        // finish is never reached.
        activity.startActivity(intent);
        // The app exits only after startActivity has returned.
        activity.finish();
    }
}
