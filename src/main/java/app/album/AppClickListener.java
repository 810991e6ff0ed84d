/*
 * Opens the store page of one listed app. On click, it appends that app's package name to the
 * store link string resource and starts a VIEW intent for the resulting URI through the adapter's
 * context.
 */
package app.album;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.R;

public class AppClickListener implements View.OnClickListener {
    public final int position;
    public final MoreAppsAdapter adapter;

    public AppClickListener(MoreAppsAdapter moreAppsAdapter, int position) {
        this.adapter = moreAppsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The index is fixed when the row is bound, but the list is read at click time.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(
                        adapter.context.getResources().getString(R.string.play_store_link)
                                + adapter.apps.get(position).packageName));
        adapter.context.startActivity(intent);
    }
}
