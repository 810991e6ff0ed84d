/*
 * Holds one album entry: its uri, its display title and the name of its folder.
 */
package app.album2;

import android.net.Uri;

public class MediaItem {
    public Uri uri;
    public String title;
    public String folderName;

    public MediaItem() {}
}
