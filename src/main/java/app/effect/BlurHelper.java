/*
 * Produces a blurred, downscaled copy of a bitmap at construction time using RenderScript's
 * intrinsic Gaussian blur, leaving the result in blurredBitmap. The image is shrunk to 40% first,
 * which makes the pass cheaper and widens the blur relative to the original size.
 */
package app.effect;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class BlurHelper {

    /**
     * Applied to both sides before blurring; for example, 1000 x 750 becomes 400 x 300.
     */
    public static final float BITMAP_SCALE = 0.4f;
    public RenderScript renderScript;

    public ScriptIntrinsicBlur blurScript;
    public Allocation inputAllocation, outputAllocation;
    public Bitmap blurredBitmap;
    public float radius = 0.1f;

    public BlurHelper(Context context,Bitmap imageToBlur)
    {
        blur(context,imageToBlur);
        radius = 14;
    }

    /**
     * ScriptIntrinsicBlur needs API 17. Each call replaces the RenderScript objects and
     * blurredBitmap held in the fields.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void blur(Context context, Bitmap image) {


        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Log.e("TAG", "blur width "+width);
        Log.e("TAG", "blur height "+height);

        // keep both dimensions even
        if(width%2==1){width++;}
        if(height%2==1){height++;}

        // Example: 1003 x 752 scales to 401 x 301, and evening makes it 402 x 302. A 1-pixel side
        // rounds to 0, which createScaledBitmap rejects.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        renderScript = RenderScript.create(context);


        // U8_4 matches the four 8-bit channels of ARGB_8888 bitmaps.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap);
        outputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap);


        // The radius is in pixels of the reduced image and must lie in (0, 25]; 14 spans about 35
        // pixels of the original at 0.4 scale.
        blurScript.setRadius(14);

        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        // forEach writes only into the allocation, so the result must be copied back before
        // blurredBitmap holds it.
        outputAllocation.copyTo(blurredBitmap);
        // The scaled input is freed once the blur has been copied out, leaving only blurredBitmap.
        if (inputBitmap != blurredBitmap) {
            inputBitmap.recycle();
        }

    }


}
