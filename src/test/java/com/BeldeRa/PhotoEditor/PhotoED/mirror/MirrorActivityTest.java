/*
 * Exercises the mirror editor end to end under Robolectric. open writes the given bitmap to a
 * temporary PNG, points the stored save path at a fresh temporary folder kept in folder, and
 * starts the activity on that picture, so every test begins with a loaded photo and an empty save
 * folder. Tests then click buttons and dialogs, run the main looper with idle so posted work
 * finishes, and check the mirrored bitmap, saved files, started intents and stickers, including
 * stickers after recreation. addEmoji and touch are shared helpers: one adds a sticker through the
 * emoji dialog, the other sends single-pointer touches.
 */
package com.BeldeRa.PhotoEditor.PhotoED.mirror;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.FinalActivity;
import com.BeldeRa.PhotoEditor.PhotoED.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.common.EmojiSets;
import app.sticker.StickerGridAdapter;
import app.sticker.StickerView;
import app.storage.PathPreferences;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

    /**
     * Save folder from the latest open call; tests list it to find what the activity wrote.
     */
    File folder;

    ActivityController<MirrorActivity> open(Bitmap photo) throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        folder = Files.createTempDirectory("saved").toFile();
        // The activity saves into the stored path, so pointing it at a fresh folder makes any file
        // it writes the only one there.
        PathPreferences.saveStoredPath(RuntimeEnvironment.getApplication(), folder.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class)
                .putExtra("selectedImagePath", file.getPath()).putExtra("isSession", false).putExtra("MAX_SIZE", 1500);
        ActivityController<MirrorActivity> controller = Robolectric.buildActivity(MirrorActivity.class, intent).setup();
        // Lets everything the activity posted while starting finish before the test reads its
        // state.
        idle();
        // the sized decode (also MainActivity's crop check) halves a photo one pixel too large
        assertEquals(photo.getWidth() / 2, MirrorActivity.decodeScaledBitmap(file, photo.getWidth() - 1).getWidth());
        return controller;
    }

    MirrorActivity openWhite() throws Exception {
        // A plain white 100 by 100 photo, so any saved colour that is not white must come from a
        // sticker.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        return open(photo).get();
    }

    static void touch(StickerView view, int action, float x, float y) {
        // One pointer at (x, y) with down time and event time both 0 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensPhotoAndMirrorsTheChosenHalf() throws Exception {
        Bitmap photo = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        // Each column gets its own red value, x times 30, so a pixel's colour shows which source
        // column it came from; for example, column 6 has red 180.
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 4; y++) {
                photo.setPixel(x, y, Color.rgb(x * 30, y * 60, 200));
            }
        }
        MirrorActivity activity = open(photo).get();
        for (int mode = 0; mode < 2; mode++) {
            for (int x = 0; x < 8; x++) {
                // mode 0 keeps the left half, mode 1 (after one click) the right one
                boolean kept = mode == 0 ? x < 4 : x >= 4;
                // With width 8, a mirrored column x reads source column 7 - x. In mode 0, column 5
                // must equal source column 2; in mode 1, column 2 must equal source column 5. Only
                // row 1 is checked.
                assertEquals(photo.getPixel(kept ? x : 7 - x, 1), activity.mirrorBitmap.getPixel(x, 1));
            }
            // The click after each pass switches from mode 0 to mode 1 for the second pass.
            activity.findViewById(R.id.btn_mirror).performClick();
        }
    }

    @Test
    public void saveWritesJpegAndOpensFinalScreen() throws Exception {
        MirrorActivity activity = openWhite();
        activity.findViewById(R.id.btn_save).performClick();
        // The looper runs the save's posted work before the folder is listed.
        idle();
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("PhotoED_\\d+\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // outMimeType reports the real encoding of the file, whatever its name says.
        BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(files[0].getPath(), next.getStringExtra("image_path"));
        // The saved path must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
    }

    @Test
    public void backThenLeaveFinishesWithoutSaving() throws Exception {
        MirrorActivity activity = openWhite();
        // Back opens a confirmation dialog instead of finishing at once; its negative button
        // leaves without writing anything.
        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void emojiPickAddsOneSticker() throws Exception {
        MirrorActivity activity = openWhite();
        // addEmoji picks the first emoji of the first set.
        assertEquals(EmojiSets.emojis[0][0], addEmoji(activity).resId);
        activity.findViewById(R.id.btn_emoji).performClick();
        idle();
        // Reopening the emoji dialog and closing it without a pick must not add a second sticker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        idle();
        assertEquals(1, activity.stickerViewContainer.getChildCount());
    }

    @Test
    public void categoryFillsGridAndPickAddsSticker() throws Exception {
        MirrorActivity activity = openWhite();
        ((ListView) activity.findViewById(R.id.lv_sticker_nav)).performItemClick(null, 3, 0);
        idle();
        // Clicking nav position 3 fills the sticker grid with emoji set 3, one grid item per
        // emoji.
        StickerGridAdapter adapter = (StickerGridAdapter) activity.stickerGrid.getAdapter();
        assertEquals(EmojiSets.emojis[3].length, adapter.getCount());
        assertEquals(EmojiSets.emojis[3][1], adapter.gridItems[1].iconResId);
        activity.stickerGrid.performItemClick(null, 1, 0);
        idle();
        // A pick increments that item's badge count and also adds a sticker with the same
        // resource.
        assertEquals(1, adapter.gridItems[1].badgeCount);
        assertEquals(EmojiSets.emojis[3][1], ((StickerView) activity.stickerViewContainer.getChildAt(0)).resId);
    }

    @Test
    public void dragMovesStickerAndDeleteRemovesIt() throws Exception {
        MirrorActivity activity = openWhite();
        StickerView sticker = addEmoji(activity);
        // getPoints returns coordinate pairs that move with the sticker. The drag starts at the
        // third pair (indices 4 and 5), and a later touch-down on the first pair (indices 0 and 1)
        // removes the sticker.
        float[] before = sticker.getPoints();
        touch(sticker, MotionEvent.ACTION_DOWN, before[4], before[5]);
        touch(sticker, MotionEvent.ACTION_MOVE, before[4] + 20, before[5] + 10);
        touch(sticker, MotionEvent.ACTION_UP, before[4] + 20, before[5] + 10);
        float[] after = sticker.getPoints();
        // A drag of 20 by 10 must shift the points by exactly that, within 0.01.
        assertEquals(before[0] + 20, after[0], 0.01);
        assertEquals(before[1] + 10, after[1], 0.01);
        touch(sticker, MotionEvent.ACTION_DOWN, after[0], after[1]);
        assertEquals(0, activity.stickerViewContainer.getChildCount());
    }

    StickerView addEmoji(MirrorActivity activity) {
        activity.findViewById(R.id.btn_emoji).performClick();
        idle();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.vp_emoji);
        // Takes the first emoji grid from the dialog's pager, then picks its first cell.
        GridView grid = pager.getChildAt(0).findViewById(R.id.grid_emoji_fragment);
        // each emoji is sized to its cell, a sixth of the screen width
        View cell = grid.getChildAt(0);
        assertTrue(cell.findViewById(R.id.iv_single_raw).getRight() <= cell.getWidth() - cell.getPaddingRight());
        grid.performItemClick(null, 0, 0);
        idle();
        return (StickerView) activity.stickerViewContainer.getChildAt(0);
    }

    @Test
    public void textStickerCarriesChosenColour() throws Exception {
        MirrorActivity activity = openWhite();
        activity.findViewById(R.id.btn_text).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Hi");
        GridView colors = dialog.findViewById(R.id.gv_text_color);
        assertNotEquals(swatch(colors, 0), swatch(colors, 2));
        colors.performItemClick(null, 2, 0);
        dialog.findViewById(R.id.tv_add_text).performClick();
        // A text sticker holds its rendered text as a bitmap.
        Bitmap text = ((StickerView) activity.stickerViewContainer.getChildAt(0)).bitmap;
        int[] pixels = new int[text.getWidth() * text.getHeight()];
        text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
        int opaque = 0;
        for (int pixel : pixels) {
            // Only fully opaque pixels are compared, and each must be exactly holo_red_light, so
            // swatch 2 is expected to be that colour; opaque > 0 rules out an empty render.
            if (Color.alpha(pixel) == 255) {
                opaque++;
                assertEquals(activity.getColor(android.R.color.holo_red_light), pixel);
            }
        }
        assertTrue(opaque > 0);
    }

    static int swatch(GridView colors, int position) {
        // Reads a swatch's colour from the default state of the colour list of the
        // GradientDrawable on its image view.
        return ((GradientDrawable) ((ImageView) colors.getChildAt(position).findViewById(R.id.iv_single_raw_color)).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void stickerMatrixSurvivesRecreate() throws Exception {
        // A blank 10 by 10 photo is enough, since only the sticker's matrix is compared.
        ActivityController<MirrorActivity> controller = open(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        StickerView sticker = addEmoji(controller.get());
        // The rotation makes the matrix differ from the one addEmoji produced, so the equality
        // check at the end shows the saved state carried it.
        sticker.transform.matrix.postRotate(30);
        // the saved state goes through a Parcel, as on a configuration change
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        state = Bundle.CREATOR.createFromParcel(parcel);
        // A Bundle rebuilt from a Parcel needs the app's class loader to restore the app's own
        // parcelable values.
        state.setClassLoader(MirrorActivity.class.getClassLoader());
        // setup(state) hands the restored bundle to the new activity's create and restore steps.
        MirrorActivity recreated = Robolectric.buildActivity(MirrorActivity.class, controller.getIntent()).setup(state).get();
        idle();
        assertEquals(1, recreated.stickerViewContainer.getChildCount());
        assertEquals(sticker.transform.matrix, ((StickerView) recreated.stickerViewContainer.getChildAt(0)).transform.matrix);
    }

    @Test
    public void savedPictureHasStickerPixels() throws Exception {
        MirrorActivity activity = openWhite();
        StickerView sticker = addEmoji(activity);
        // The colour at the centre of the sticker bitmap; it is compared with the saved picture's
        // pixel at (50, 50), the centre of the 100 by 100 photo.
        int colour = sticker.bitmap.getPixel(sticker.bitmap.getWidth() / 2, sticker.bitmap.getHeight() / 2);
        // the effect panel lies over the picture area, so the photo keeps its place under the sticker
        Matrix shown = activity.getDisplayMatrix();
        activity.findViewById(R.id.btn_effect).performClick();
        // Idling a full second of looper time lets the effect panel finish opening, so its
        // measured height is above zero.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.fl_effect).getHeight() > 0);
        assertEquals(shown, activity.getDisplayMatrix());
        activity.saveImage();
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
        int pixel = saved.getPixel(50, 50);
        // Each channel may differ by up to 12, which allows for JPEG loss.
        assertEquals(Color.red(colour), Color.red(pixel), 12);
        assertEquals(Color.green(colour), Color.green(pixel), 12);
        assertEquals(Color.blue(colour), Color.blue(pixel), 12);
    }
}
