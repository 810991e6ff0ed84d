/*
 * Passed to the pager adapter as its listener, holding the fragment it serves.
 */
package app.album3;

import app.album.AlbumPagerAdapter;

public class ItemCallback implements AlbumPagerAdapter.PagerListener {
    public final AlbumFragment fragment;

    public ItemCallback(AlbumFragment fragment) {
        this.fragment = fragment;
    }
}
