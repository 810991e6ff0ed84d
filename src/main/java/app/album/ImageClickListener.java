/*
 * Opens the pager view for the tapped item by adding an AlbumFragment to the hosting activity's
 * container, then raising that container above the list and hiding the action bar.
 */
package app.album;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;

import app.album3.AlbumFragment;
import app.callback.Marker;

public class ImageClickListener implements View.OnClickListener {

    public final int position;
    public final AlbumAdapter.AlbumViewHolder holder;

    public ImageClickListener(AlbumAdapter.AlbumViewHolder albumHolder, int pos) {
        holder = albumHolder;
        position = pos;
    }

    @Override
    public void onClick(View v) {

        Marker listener = holder.adapter.openListener;
        if (listener != null) {
            // The open callback must be an M_AlbumActivity.AlbumActivityCallback; any other Marker
            // type throws ClassCastException here.
            M_AlbumActivity activity = ((M_AlbumActivity.AlbumActivityCallback) listener).activity;
            // open the pager on top of the album list
            activity.fragment = new AlbumFragment(activity.albumItems, position);
            FragmentManager fragmentManager = activity.fragmentManager;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, activity.fragment, "myFragmentTag");
            // The commit is applied asynchronously, so the fragment's views appear after this
            // method returns.
            transaction.commit();
            activity.fragmentContainer.bringToFront();
            activity.actionBar.hide();
        }

    }
}
