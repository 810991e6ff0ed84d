/*
 * Glide target that puts a finished bitmap load into the given MainActivity's adIcon1. It holds
 * the activity for the whole request, and adIcon1 must be set before the load completes.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

public class AdIcon1Target extends SimpleTarget<Bitmap> {
    public final MainActivity activity;

    public AdIcon1Target(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The loaded bitmap goes to adIcon1.
        activity.adIcon1.setImageBitmap(resource);
    }
}
