/*
 * RecyclerView item animator that skips removal animations. Each removed holder is reported as
 * finished at once, and returning false signals that no removal animation is pending.
 */
package app.album2;

import androidx.recyclerview.widget.RecyclerView;

import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class SwipeDeleteCallback extends DefaultItemAnimator {
    public SwipeDeleteCallback(M_AlbumActivity activity) {

    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        dispatchRemoveFinished(viewHolder);
        return false;
    }
}
