/*
 * Robolectric tests for the effect panel of MirrorActivity. setUp writes a 4×4 mid-grey PNG, opens
 * the editor on it and taps the effect button. The tests then move the fragment's EffectControl
 * sliders and read one pixel of the editor's photoBitmap. A last test checks that EffectSettings
 * and its layer survive parcelling.
 */
package app.effect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.view.MotionEvent;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.lbirdlibrary.EffectFragment;
import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.layer.EffectLayer;

@RunWith(RobolectricTestRunner.class)
public class EffectFragmentTest {
    private MirrorActivity editor;
    private EffectFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Every pixel is 128,128,128, so each channel shift below shows up as a plain offset from
        // 128.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(128, 128, 128));
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class)
                .putExtra("selectedImagePath", file.getPath());
        editor = Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
        editor.findViewById(R.id.btn_effect).performClick();
        // Idling runs the pending fragment work, so effectFragment and its view exist before the
        // tests use them.
        shadowOf(getMainLooper()).idle();
        fragment = editor.effectFragment;
    }

    private EffectControl control(int id) {
        return fragment.getView().findViewById(id);
    }

    private void move(int id, int value) {
        // Progress is the setting plus 100, so a setting of -20 is progress 80 and a setting of 0
        // sits at progress 100.
        control(id).setProgress(value + 100);
    }

    private void assertPixel(int r, int g, int b) {
        int pixel = editor.photoBitmap.getPixel(1, 1);
        // A tolerance of 1 absorbs the rounding of fractional shifts such as 50 × 2.55 = 127.5.
        assertEquals(r, Color.red(pixel), 1);
        assertEquals(g, Color.green(pixel), 1);
        assertEquals(b, Color.blue(pixel), 1);
    }

    @Test
    public void draggingAControlStoresItsSettingAndLettingGoRendersThePhoto() {
        move(R.id.effect_green, 20);
        move(R.id.effect_blue, -20);
        move(R.id.effect_tint, 40);
        assertEquals("20 -20 40", fragment.settings.green + " " + fragment.settings.blue + " " + fragment.settings.tint);
        // Setting progress from code only stores the values; the photo keeps its original grey
        // until a touch on a control ends.
        assertEquals(Color.rgb(128, 128, 128), editor.photoBitmap.getPixel(1, 1));

        EffectControl red = control(R.id.effect_red);
        // Touching 60% of the way along gives a red setting between 0 and 100 without depending on
        // the exact width of the slider.
        float x = red.getWidth() * 0.6f;
        red.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        red.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        int value = fragment.settings.red;
        // A red setting of 20 gives 128 + 51 + 51 = 230. A setting of 30 gives 255.5, which rounds
        // to 256 and is clamped to 255. Green works out as 128 + 51 − 102 = 77 and blue as 128 −
        // 51 + 51 = 128.
        assertTrue(value > 0 && value < 100);
        // red +value*2.55 and tint +51; green +51 and tint -102; blue -51 and tint +51
        assertPixel(Math.min(255, Math.round(128 + value * 2.55f + 51)), 77, 128);
    }

    @Test
    public void resetBringsBackTheOriginalPixels() {
        move(R.id.effect_blue, 50);
        // applyEffect renders right away. Here blue moves from 128 by 127.5 to 255.5, which ends
        // at 255.
        fragment.applyEffect();
        assertPixel(128, 128, 255);

        fragment.settings.reset();
        // Getting 128 back after reset shows that rendering starts from the original pixels, not
        // from the already tinted bitmap.
        fragment.applyEffect();
        assertPixel(128, 128, 128);
    }

    @Test
    public void settingsSurviveAParcelRoundTripWithTheirLayer() {
        EffectSettings settings = new EffectSettings();
        settings.red = 1; settings.green = 2; settings.blue = 3; settings.tint = 4;
        // Each field gets a distinct value, and the float fields get fractional ones, so a swapped
        // or dropped field changes the joined string.
        settings.vignette = 5; settings.warmth = 6.5f; settings.hue = 7;
        settings.sharpness = 8.5f; settings.exposure = 9.5f; settings.range = 10;
        settings.layer = new EffectLayer();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(settings, 0);
        // The parcel must be rewound to the start before reading back what was just written.
        parcel.setDataPosition(0);
        EffectSettings copy = parcel.readParcelable(EffectSettings.class.getClassLoader());

        assertEquals(settings.instanceId, copy.instanceId);
        assertEquals("1 2 3 4 5 6.5 7 8.5 9.5 10", copy.red + " " + copy.green + " " + copy.blue + " " + copy.tint
                + " " + copy.vignette + " " + copy.warmth + " " + copy.hue + " " + copy.sharpness
                + " " + copy.exposure + " " + copy.range);
        // The layer comes back as a new object rather than the same reference, and its blend mode
        // is NONE.
        assertNotSame(settings.layer, copy.layer);
        assertEquals(EffectLayer.BlendMode.NONE, copy.layer.blendMode);
    }
}
