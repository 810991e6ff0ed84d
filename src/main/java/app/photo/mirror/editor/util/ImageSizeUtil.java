/*
 * Estimates a square bitmap side that fits in the remaining heap.
 */
package app.photo.mirror.editor.util;

/**
 * Largest image side the editor may load, limited by the memory the app has left.
 */
public class ImageSizeUtil {

    /**
     * The side (in pixels) of a square ARGB_8888 bitmap of which imageCount fit in half of the
     * free heap, at most maxSize.
     */
    public static int getMaxImageSize(int imageCount, int maxSize) {
        Runtime runtime = Runtime.getRuntime();
        // Heap still available: the maximum heap minus the part in use (total minus free).
        long freeMemory = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        // Half of that memory is split over imageCount bitmaps at 4 bytes per pixel. For example,
        // 64 MB free and 2 images give sqrt(67108864 / 2 / 8) = 2048, which is then capped at
        // maxSize.
        int side = (int) Math.sqrt(freeMemory / 2.0 / (imageCount * 4));
        return Math.min(side, maxSize);
    }
}
