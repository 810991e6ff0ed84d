/*
 * Receives the rounded icon bitmap that MoreAppsAdapter asks Glide for, then shows it in the row's
 * icon view and hands it to a background task that writes it to disk.
 */
package app.album;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapTarget extends SimpleTarget<Bitmap> {

        public final MoreAppsAdapter owner;
        public final int position;
        public final MoreAppsAdapter.AppViewHolder holder;

        public BitmapTarget(MoreAppsAdapter moreAppsAdapter, int position, MoreAppsAdapter.AppViewHolder holder) {
            this.owner = moreAppsAdapter;
            this.position = position;
            this.holder  = holder;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // The write runs off the main thread, and the icon is shown at once without waiting
            // for it.
            owner.new SaveImageTask(position, resource).execute();
            holder.icon.setImageBitmap(resource);
        }
    }
