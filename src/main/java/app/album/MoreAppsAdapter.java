/*
 * Lists other apps as cards with a name and an icon, and each card opens the app's store page
 * through AppClickListener. Icons are cached on disk under
 * Constent_ServiceCall_Module.appFolderPath by icon name. A cached file is shown directly;
 * otherwise Glide fetches the icon from the more_Icon() base with rounded corners into a
 * BitmapTarget. That target displays the icon and runs SaveImageTask to write a PNG, so later
 * binds read the file instead of downloading it again.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppItem;
import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    public ArrayList<AppItem> apps;
    public Context context;
    public int thumbWidth, thumbHeight;

    public MoreAppsAdapter(Context context, ArrayList<AppItem> apps, int thumbWidth, int thumbHeight) {
        this.context = context;
        this.apps = apps;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        // Selecting a TextView lets a marquee ellipsize scroll; the row layout decides whether
        // these labels use one.
        viewHolder.downloadLabel.setSelected(true);
        viewHolder.downloadLabel.requestFocus();

        viewHolder.name.setSelected(true);
        viewHolder.name.requestFocus();

        // The cache file is named after iconName, and an existing file takes precedence over a
        // download.
        File destinationFile = new File(Constent_ServiceCall_Module.appFolderPath, apps.get(position).iconName);
        if (destinationFile.exists()) {
            viewHolder.icon.setImageURI(Uri.parse(destinationFile.getAbsolutePath()));
        }
        else {
            // An empty icon name means nothing is fetched, and the view keeps whatever image it
            // already held.
            if (!apps.get(position).iconName.equals("")) {
                try {
                    RequestBuilder<Bitmap> bitmapRequest = Glide.with(context).asBitmap();
                    bitmapRequest = bitmapRequest.load(Constent_ServiceCall_Module.more_Icon() + apps.get(position).iconName);

                    // The 80-pixel corner radius is applied before the bitmap reaches the target,
                    // so the saved file is already rounded.
                    bitmapRequest = bitmapRequest.apply(RequestOptions.bitmapTransform(new RoundedCorners(80)));
                    bitmapRequest.into(new BitmapTarget(this, position, viewHolder));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        viewHolder.name.setText(apps.get(position).appName);

        viewHolder.card.setOnClickListener(new AppClickListener(this, position));
        // Every card gets the fixed thumbnail size given to the constructor.
        viewHolder.card.getLayoutParams().width = thumbWidth;
        viewHolder.card.getLayoutParams().height = thumbHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_apps_list, parent, false);
        // Rows fill the parent's width and wrap their height, with 5 pixels of padding on every
        // side but the bottom.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setPadding(5, 5, 5, 0);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView icon;
        public TextView name, downloadLabel;

        public AppViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.raa_CardView);
            icon = itemView.findViewById(R.id.rma_ivAppIcon);
            name = itemView.findViewById(R.id.rma_tvAppName);
            downloadLabel = itemView.findViewById(R.id.tv_download);
        }
    }

    /**
     * An inner class so it can read apps; BitmapTarget creates it with owner.new. It creates the
     * folder if needed and writes the bitmap as a PNG, where the quality value of 100 has no
     * effect.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        public Bitmap bitmap;
        public int position;

        public SaveImageTask(int position, Bitmap bitmap) {
            this.position = position;
            this.bitmap = bitmap;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                File dest = new File(Constent_ServiceCall_Module.appFolderPath);
                if (!dest.exists())
                    dest.mkdirs();

                File destination = new File(dest, apps.get(position).iconName);
                FileOutputStream out;

                // A file with the same name is overwritten. Any failure is logged and swallowed,
                // so the icon is simply downloaded again on a later bind.
                out = new FileOutputStream(destination);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.close();
            } catch (Exception e) {
                Log.e("saveImage", "Exception 2, Something went wrong!");
                e.printStackTrace();
            }
            return null;
        }

    }
}
