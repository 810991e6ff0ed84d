/*
 * Handles the confirm button of a delete dialog by removing each listed media file from disk and
 * telling the media scanner about each removed path. It then reloads and redraws the album grid
 * and ends the selection action mode. The success toast appears only when no existing file failed
 * to delete; files that were already gone do not count as failures.
 */
package app.album2;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;

import java.io.File;
import java.util.List;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final M_AlbumActivity activity;
    public final List<MediaItem> items;

    public DeleteConfirmListener (M_AlbumActivity activity, List<MediaItem> items){
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Boolean result = true;

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {

                // Items whose uri string is empty are skipped. The uri's string form is used
                // directly as a file path, so only path-like uris resolve to a real file.
                if (!items.get(i).uri.toString().equals("")) {
                    File file = new File(items.get(i).uri.toString());
                    if (file.exists()) {
                        if (!file.delete()) {
                            result = false;
                        }
                        try {
                            // Scanning the removed path lets the media store drop its record. A
                            // scan error is only printed and does not stop the loop.
                            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The reload, the redraw and finishing the action mode run whether or not every delete
        // succeeded. actionMode must be non-null here because finish is called without a check.
        activity.loadImages();
        activity.showGridView();
        activity.actionMode.finish();

        if(result){
            Toast.makeText(activity, "Delete Successfully.", Toast.LENGTH_SHORT).show();
        }
    }
}
