/*
 * Glide target that puts a finished bitmap load into the given MainActivity's adIcon2. It holds
 * the activity for the whole request, and adIcon2 must be set before the load completes.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

public class AdIcon2Target extends SimpleTarget<Bitmap> {
    public final MainActivity activity;

    public AdIcon2Target(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The loaded bitmap goes to adIcon2.
        activity.adIcon2.setImageBitmap(resource);
    }
}
