package app.album2;

import androidx.recyclerview.widget.RecyclerView;

import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;

import d.r.c.k;

public class SwipeDeleteCallback extends k {
    public SwipeDeleteCallback(M_AlbumActivity activity) {

    }

    @Override
    public boolean j(RecyclerView.a0 viewHolder) {
        c(viewHolder);
        return false;
    }
}
