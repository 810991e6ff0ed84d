// Stand-in for an Android 16 (API 36) platform class that sdk 35's android-all lacks: Robolectric
// 4.18.1's ShadowWallpaperManager names it in a method signature, and without it WallpaperManager
// cannot load under Robolectric (the album pager's "set as wallpaper"). Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
