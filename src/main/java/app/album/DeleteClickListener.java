/*
 * Asks for confirmation before a delete and, on the positive button, passes the bind-time position
 * and file to the adapter's delete callback, which does the actual removal. Cancelling only
 * dismisses the dialog.
 */
package app.album;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.io.File;

import app.callback.FileResultListener;

public class DeleteClickListener implements View.OnClickListener {

    public final Context context;
    public final int position;
    public final AlbumAdapter.AlbumViewHolder holder;
    public final File file;

    public DeleteClickListener(AlbumAdapter.AlbumViewHolder albumHolder, Context ctx, int pos, File file) {
        holder = albumHolder;
        context = ctx;
        position = pos;
        this.file = file;
    }

    @Override
    public void onClick(View v) {

        // The context must be able to show a dialog, such as the hosting Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.delete_confirmation));
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Read at click time, so the callback currently set on the adapter is used; a null
                // callback makes DELETE a no-op.
                FileResultListener mListener = holder.adapter.deleteListener;
                if (mListener != null) {
                    mListener.onFileSaved(position, file);
                }

            }
        });
        builder.setNegativeButton("CANCEL", null);
        builder.show();
        
    }
}
