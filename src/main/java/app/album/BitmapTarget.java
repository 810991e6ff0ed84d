package app.album;

import android.graphics.Bitmap;

/**
 * Receives a loaded icon bitmap for one row. It saves the bitmap to disk in the background and
 * shows it at once in that row's icon view.
 */
public class BitmapTarget extends e.e.a.q.g.f_2 {

        public final MoreAppsAdapter owner;
        public final int position;
        public final MoreAppsAdapter.AppViewHolder holder;

        public BitmapTarget(MoreAppsAdapter moreAppsAdapter, int position, MoreAppsAdapter.AppViewHolder holder) {
            this.owner = moreAppsAdapter;
            this.position = position;
            this.holder  = holder;
        }

        @Override
        public void b(Object resource, e.e.a.q.h.b transition) {
            Bitmap bitmap = (Bitmap) resource;
            // Starts the save first, then updates the view from the same bitmap without waiting
            // for the write.
            owner.new SaveImageTask(position, bitmap).execute();
            holder.icon.setImageBitmap(bitmap);
        }
    }
