/*
 * Opens the app's store page in any app that handles a view intent, then finishes MainActivity.
 * The page is found by the app's package name.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;
import com.BeldeRa.PhotoEditor.PhotoED.R;

public class RateAppAltClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateAppAltClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For a package name p, the URL is the rate_us_link text followed directly by p with no
        // separator. The resource text must therefore end just before the id.
        String url = activity.getString(R.string.rate_us_link) + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
        // The app exits only after the view intent has been launched.
        activity.finish();
    }
}
