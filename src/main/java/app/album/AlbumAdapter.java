/*
 * Binds a list of media items to rows of an album list, loading each item's file into a thumbnail
 * with Glide and showing its folder name. Every bind attaches five click handlers built from the
 * holder, the bind-time position and the item's file. The handlers reach back into this adapter
 * through the holder for the shared helper and the two callbacks. Deleting and opening are handed
 * to the callbacks given to the constructor rather than done here, while the share handlers act
 * directly.
 */
package app.album;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.io.File;
import java.util.ArrayList;

import app.common.AppHelper;
import app.album2.MediaItem;
import app.callback.FileResultListener;
import app.callback.Marker;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference; its size is the item count and positions index into
     * it.
     */
    public ArrayList<MediaItem> albums;

    public Context context;
    public AppHelper fileHelper;
    public FileResultListener deleteListener;
    public Marker openListener;

    public AlbumAdapter(Context context, ArrayList<MediaItem> albums, FileResultListener deleteListener,Marker marker) {
        this.context = context;
        this.albums = albums;

        // Built once from the same context and used by the three share handlers through each
        // holder's adapter reference.
        fileHelper = new AppHelper(context);
        this.deleteListener = deleteListener;
        this.openListener = marker;
    }
    @Override
    public int getItemCount() {
        return albums.size();
    }


    /**
     * Holds the thumbnail, date text and four action buttons, looked up once per inflated row;
     * findViewById gives null for any id the row layout lacks.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        // the adapter this holder belongs to
        final AlbumAdapter adapter = AlbumAdapter.this;
        public ImageView image;
        public ImageView shareButton;
        public ImageView deleteButton;
        public ImageView whatsappButton;
        public ImageView instagramButton;
        public TextView date;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_my_album_image);
            date = (TextView) itemView.findViewById(R.id.date);
            shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            whatsappButton = (ImageView) itemView.findViewById(R.id.iv_whatsapp);
            instagramButton = (ImageView) itemView.findViewById(R.id.iv_instagram);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so it must not also be attached to the parent
        // here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_raw_album_list, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        Log.d("*_*_*_","onBindViewHolder: "+position);
        AlbumViewHolder holder = (AlbumViewHolder) holder1;
        // Listeners keep this bind-time position, which matches the list only until the list
        // changes and the row is bound again.
        final int adapterPos = position;
        Context context = AlbumAdapter.this.context;
        MediaItem image = albums.get(position);
        // The URI's string form is used as a file path, and this one File is loaded, offered for
        // deletion and shared.
        File file = new File(image.uri.toString());

        // Glide loads asynchronously, and a new into() on a recycled view replaces any earlier
        // request for that view.
        RequestBuilder<Drawable> request = Glide.with(context).asDrawable();
        request.load(file);
        request.into(holder.image);
        holder.date.setText(image.folderName);

        // New listeners replace those from the holder's previous bind, so a recycled row acts on
        // its current item.
        holder.image.setOnClickListener(new ImageClickListener(holder, adapterPos));

        holder.deleteButton.setOnClickListener(new DeleteClickListener(holder, context, adapterPos, file));

        holder.shareButton.setOnClickListener(new ShareClickListener(holder, image, context));

        holder.whatsappButton.setOnClickListener(new WhatsappShareListener(holder, context, file));

        holder.instagramButton.setOnClickListener(new InstagramShareListener(holder, context, file));
    }


}
