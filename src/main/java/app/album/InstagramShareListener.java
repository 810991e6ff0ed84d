/*
 * Shares an item's file straight to Instagram. If the package is installed, the file is exposed
 * through a FileProvider content URI and sent with ACTION_SEND limited to that package; otherwise
 * a toast asks the user to install it.
 */
package app.album;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class InstagramShareListener implements View.OnClickListener {

    public final Context context;
    public final File file;
    public final AlbumAdapter.AlbumViewHolder holder;

    public InstagramShareListener(AlbumAdapter.AlbumViewHolder albumHolder, Context ctx, File file) {
        holder = albumHolder;
        context = ctx;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        
        if (holder.adapter.fileHelper.isPackageInstalled("com.instagram.android", context)) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this provider authority.
            Uri photoURI = FileProvider.getUriForFile(context, "com.BeldeRa.PhotoEditor.PhotoED.provider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            share.setType("image/*");
            // Without this grant the receiving app could not open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Because the intent names a package, the chooser lists only that app's share targets.
            context.startActivity(Intent.createChooser(share, "Share image File"));
        } else {
            Toast.makeText(context, "Please Install Instagram first", Toast.LENGTH_SHORT).show();
        }
    }
}
