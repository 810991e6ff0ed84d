/*
 * Supplies full-screen pages for a ViewPager, one per media item, each inflated from a layout,
 * added to the container and filled by Glide from the item's file. The inflated group itself is
 * the page key, so isViewFromObject compares by identity and destroyItem removes it directly.
 * Tapping a page's image shows or hides the controls of the fragment reached through the listener.
 */
package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.custom_class.ZoomView;

import java.io.File;
import java.util.ArrayList;

import app.album2.MediaItem;
import app.album3.ItemCallback;

public class AlbumPagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * Set true at field init and again in the constructor; getCount and instantiateItem throw
     * while it is false.
     */
    public boolean initialized = true;
    public ArrayList<MediaItem> albums;


    public LayoutInflater inflater;
    /**
     * May be null, in which case taps on a page do nothing.
     */
    public PagerListener listener;

    public AlbumPagerAdapter(Context context, ArrayList<MediaItem> albums, PagerListener listener) {
        initialized = true;
        this.context = context;
        this.albums = albums;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.single_raw_album_pager, container, false);
        // The pager expects the page to be added to the container here; destroyItem takes it out
        // again.
        container.addView(group);

        final ImageView imageView = (ImageView) group.findViewById(R.id.iv_album_pager);
        ZoomView zoomView = (ZoomView) group.findViewById(R.id.zoom_view);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener must be an ItemCallback, since PagerListener declares
                    // nothing itself.
                    ItemCallback handler = (ItemCallback) listener;
                    // toggle the controls: show them when they are hidden
                    int visibility = handler.fragment.topBar.getVisibility();
                    // INVISIBLE and GONE both count as hidden.
                    handler.fragment.setControlsVisible(visibility != View.VISIBLE);
                }
            }
        });


        // pages can only be built once initialized
        if (!initialized) {
            throw null;
        }

        MediaItem image = albums.get(position);

        // As in the album list, the item's URI string is treated as a file path.
        File file = new File(image.uri.toString());

        RequestBuilder<Drawable> request = Glide.with(context).asDrawable();
        request.load(file);
        request.into(imageView);

        // Returning the view itself lets isViewFromObject match the page by reference.
        return group;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object pageView) {

        container.removeView((View) pageView);

    }

    @Override
    public int getCount() {
        if (!initialized)
            throw null;
        return albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object pageView) {
        // True only for the exact group returned by instantiateItem for this page.
        return view == pageView;
    }

    /**
     * Empty marker type; any implementation passed in must also be an ItemCallback, or the first
     * tap throws ClassCastException.
     */
    public interface PagerListener {
    }

}
