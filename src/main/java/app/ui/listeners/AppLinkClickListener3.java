package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

public class AppLinkClickListener3 implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * The index is fixed at construction and only read from moreAppsList on click.
     */
    public final int position;

    public AppLinkClickListener3(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // moreAppsList must still have this position at click time, or get throws
        // IndexOutOfBoundsException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.moreAppsList.get(position).packageName)));
    }
}
