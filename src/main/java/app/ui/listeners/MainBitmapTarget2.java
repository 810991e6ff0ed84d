package app.ui.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

public class MainBitmapTarget2 extends SimpleTarget<Bitmap> {
    public final MainActivity activity;

    public MainBitmapTarget2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The loaded bitmap goes to adIcon2.
        Bitmap bitmap = (Bitmap) resource;
        activity.adIcon2.setImageBitmap(bitmap);
    }
}
