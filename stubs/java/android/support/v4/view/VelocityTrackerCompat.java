package android.support.v4.view;

import android.view.VelocityTracker;

/**
 * Stand-in for the support library's VelocityTrackerCompat (see MotionEventCompat), called by the
 * sliding panel library. Only the members it calls, each the framework call it wraps.
 */
public final class VelocityTrackerCompat {

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
