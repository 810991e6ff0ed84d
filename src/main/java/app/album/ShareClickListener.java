/*
 * Hands the item's URI string and the context to the adapter's shared helper, which carries out
 * the share; the holder is kept only to reach that helper.
 */
package app.album;

import android.content.Context;
import android.view.View;

import app.album2.MediaItem;

public class ShareClickListener implements View.OnClickListener {

    public final Context context;
    public final MediaItem item;
    public final AlbumAdapter.AlbumViewHolder holder;

    public ShareClickListener(AlbumAdapter.AlbumViewHolder albumHolder, MediaItem itm, Context ctx) {
        holder = albumHolder;
        item = itm;
        context = ctx;
    }

    @Override
    public void onClick(View v) {
        
        holder.adapter.fileHelper.shareImage(item.uri.toString(), context);
        
    }
}
