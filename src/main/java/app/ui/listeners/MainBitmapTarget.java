package app.ui.listeners;

import android.graphics.Bitmap;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

public class MainBitmapTarget extends e.e.a.q.g.f_2 {
    public final MainActivity activity;

    public MainBitmapTarget(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object resource, e.e.a.q.h.b transition) {
        // The resource must be a Bitmap, or this cast throws ClassCastException; the result goes
        // to ad1Image.
        Bitmap bitmap = (Bitmap) resource;
        activity.ad1Image.setImageBitmap(bitmap);
    }
}
