/*
 * Holds the geometry of one sticker: its ID, z order, source, target, clip and display rectangles
 * and a transform. The second constructor also sets start and end rectangles and matrices. Fields
 * keep the passed references rather than copies, so later changes made by the caller show through.
 */
package app.ui.listeners2;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class StickerLayoutInfo {

    public int zOrder;
    public Matrix startMatrix;
    public Matrix endMatrix;
    public int stickerId;
    public Matrix transform;
    public RectF startRect;
    public RectF endRect;
    public RectF sourceRect;
    /**
     * Integer copy of sourceRect, rounded at construction; it does not follow later changes to
     * sourceRect.
     */
    public Rect boundsRect;
    public RectF targetRect;
    public RectF clipRect;
    public RectF displayRect;

    /**
     * This constructor leaves startRect, endRect, startMatrix and endMatrix null.
     */
    public StickerLayoutInfo(int id, RectF source, RectF target, RectF clip, 
            Matrix matrix, int z, RectF display) {
        stickerId = id;
        sourceRect = source;
        boundsRect = new Rect();
        // round moves each edge to the nearest integer, so (0.4, 1.6, 10.5, 20.2) gives (0, 2, 11,
        // 20).
        sourceRect.round(boundsRect);
        targetRect = target;
        clipRect = clip;
        transform = matrix;
        zOrder = z;
        displayRect = display;
    }

    public StickerLayoutInfo(int id, RectF source, RectF target, RectF clip, RectF start, 
            RectF end, Matrix matrix, Matrix startMat, Matrix endMat, int z, RectF display) {
        stickerId = id;
        sourceRect = source;
        boundsRect = new Rect();
        sourceRect.round(boundsRect);
        targetRect = target;
        clipRect = clip;
        startRect = start;
        endRect = end;
        transform = matrix;
        startMatrix = startMat;
        endMatrix = endMat;
        zOrder = z;
        displayRect = display;
    }
}
