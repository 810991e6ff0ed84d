package app.ui.listeners;

import android.graphics.Bitmap;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

public class MainBitmapTarget2 extends e.e.a.q.g.f_2 {
    public final MainActivity activity;

    public MainBitmapTarget2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object resource, e.e.a.q.h.b transition) {
        // The resource must be a Bitmap, or this cast throws ClassCastException; the result goes
        // to ad2Image.
        Bitmap bitmap = (Bitmap) resource;
        activity.ad2Image.setImageBitmap(bitmap);
    }
}
