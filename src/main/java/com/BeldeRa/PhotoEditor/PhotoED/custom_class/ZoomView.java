/*
 * Feeds every touch to a ScaleGestureDetector before the normal dispatch, and on each pinch step
 * scales all children about the pinch's focus point. zoom is kept across gestures, so each step
 * multiplies the last value.
 */
package com.BeldeRa.PhotoEditor.PhotoED.custom_class;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Container that pinch-zooms its content (1x to 4x). Touches still reach the children, so a tap on
 * the picture keeps working.
 */
public class ZoomView extends FrameLayout {
    public float zoom = 1f;
    public final ScaleGestureDetector scaleDetector;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the step since the last callback; 3.5 times 1.3 is 4.55, which is
                // held at 4.
                zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                for (int i = 0; i < getChildCount(); i++) {
                    // Each step scales about the current focus point.
                    getChildAt(i).setPivotX(detector.getFocusX());
                    getChildAt(i).setPivotY(detector.getFocusY());
                    getChildAt(i).setScaleX(zoom);
                    getChildAt(i).setScaleY(zoom);
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so super.dispatchTouchEvent alone decides whether the
        // touch was handled.
        scaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
