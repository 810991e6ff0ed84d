/*
 * Rating bar that animates its stars when a rating is set. setRating first drops the animation
 * posts left by the previous call. It then queues a StarAnimationTask 15 ms ahead for each star
 * tagged at or below ceil(f) and resets the other stars. For f = 2.5, ceil is 3, so stars 1–3
 * animate and stars 4 and 5 reset.
 */
package com.BeldeRa.PhotoEditor.PhotoED.ScaleRateBar;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import app.rating2.HandlerView;
import app.rating2.StarAnimationTask;
import app.rating2.StarLayout;

public class ScaleRatingBar extends HandlerView {

    @Override
    public void setRating(float f) {
        if (pendingTask != null) {
            // All posts share the uniqueId token, so this one call removes every task queued by
            // the previous rating.
            handler.removeCallbacksAndMessages(uniqueId);
        }
        for (StarLayout star : stars) {
            int intValue = (Integer) star.getTag();
            if (intValue <= Math.ceil(f)) {
                pendingTask = new StarAnimationTask(this, intValue, Math.ceil(f), star, f);
                if (handler == null) {
                    // Created lazily, on the looper of the thread that calls setRating.
                    handler = new Handler();
                }
                handler.postAtTime(pendingTask, uniqueId, SystemClock.uptimeMillis() + 15);
            } else {
                star.resetLevels();
            }
        }
    }

    public ScaleRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
