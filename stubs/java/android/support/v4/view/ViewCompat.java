package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat (see MotionEventCompat), called by the sliding
 * panel library. Only the members it calls, each the framework call it wraps.
 */
public class ViewCompat {

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
