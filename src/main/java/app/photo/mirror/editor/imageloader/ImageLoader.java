/*
 * Resolves an image Uri from a picker result to a file path. Document Uris are resolved by
 * authority, file Uris by their path, and content Uris by querying the media store's data column.
 * When none of these gives a path, PathLoaderTask copies the stream into a cache file on a
 * background thread and uses that path. Either way, loadImage decodes only the bounds to check the
 * image is readable before calling the listener, so the listener must be set before a pick is
 * handled.
 */
package app.photo.mirror.editor.imageloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked or shot image Uri into a file path (selectedImagePath), checks that it is an
 * image and tells the listener.
 */
public class ImageLoader {

    public interface Callback {
        /** The image at selectedImagePath is ready. */
        void onImageLoaded();
    }

    public final Activity activity;
    public Callback listener;
    /**
     * Set at once when a path is found; otherwise set in PathLoaderTask.onPostExecute, where it
     * becomes null if copying fails.
     */
    public String selectedImagePath;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gallery result: the path is read from the Uri, or the image is copied when it has none.
     */
    public void onImagePicked(Intent data) {
        // Expects a non-null result Intent; getData is read without a check.
        Uri uri = data.getData();
        selectedImagePath = getPathForKitKat(uri);
        if (selectedImagePath == null) {
            // No progress dialog is passed, so the copy runs without visible progress.
            new PathLoaderTask(null).start(new Uri[]{uri});
        } else {
            // Loads from the original Uri, not from the found path, so the bounds check goes
            // through the content resolver.
            loadImage(uri);
        }
    }

    /**
     * Also reads document Uris (external storage and media documents); null when no path is
     * known.
     */
    public String getPathForKitKat(Uri uri) {
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            // A document id has the form "type:id": split[0] is the volume or media type and
            // split[1] the relative path or row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Only the primary volume is mapped; other storage volumes fail both checks and return
            // null below.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())
                    && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The media row id becomes the _id selection against the external images table.
                return queryData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Uris that are not documents go to the plain file or content lookup.
        return getPath(uri);
    }

    /**
     * File Uris give their path, content Uris the media store's data column; null when none.
     */
    public String getPath(Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, content included, is queried with no selection, and the first row's
        // data column is returned.
        return queryData(uri, null, null);
    }

    public String queryData(Uri uri, String selection, String[] selectionArgs) {
        // try-with-resources closes the cursor on every path and skips closing when the resolver
        // returns null.
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the listener when the Uri holds a decodable image, otherwise shows a message.
     */
    public void loadImage(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read, so no pixel memory is allocated for the check.
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stream that cannot be decoded leaves the sizes at -1, which fails this test.
        if (options.outWidth > 0 && options.outHeight > 0) {
            listener.onImageLoaded();
        } else {
            Toast.makeText(activity, "Unable to load this image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies an image that has no readable path into the cache folder, then loads it from there.
     * The progress dialog, when given, shows while copying.
     */
    public class PathLoaderTask extends AsyncTask<Uri, Void, String> {
        public final ProgressDialog progressDialog;
        public Uri uri;

        public PathLoaderTask(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        /**
         * The dialog is shown on the calling thread before the background work starts; execute
         * must also be called from the main thread.
         */
        public void start(Uri[] uris) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            execute(uris);
        }

        @Override
        protected String doInBackground(Uri... uris) {
            uri = uris[0];
            // The file name is the same every time, so each new pick overwrites the previous copy.
            File file = new File(activity.getCacheDir(), "picked_image.jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                // The path is handed to onPostExecute on the main thread.
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            // isShowing is checked, so a dialog already closed elsewhere is not dismissed again.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Updated even on failure, so a failed copy leaves selectedImagePath null.
            selectedImagePath = path;
            if (path != null) {
                // Loaded through a file Uri of the copy, so the bounds check reads the cached
                // file.
                loadImage(Uri.fromFile(new File(path)));
            } else {
                Toast.makeText(activity, "Unable to load this image", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
