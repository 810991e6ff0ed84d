/*
 * Builds the editor from an image path in the launching intent. The decoded photo goes to
 * EffectFragment, and its result becomes photoBitmap; showMirror turns that into mirrorBitmap for
 * the chosen mode, and mirrorView draws it fitted into itself through getDisplayMatrix. Stickers
 * are StickerView children of one container, placed in mirrorView's coordinates, and saveImage
 * maps them back into picture pixels with the inverse of the same matrix. The bottom buttons run
 * the numbered actions of ActionHandler. Stickers are written to the saved instance state and read
 * back when the activity is recreated.
 */
package com.BeldeRa.PhotoEditor.PhotoED.mirror;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.FinalActivity;
import com.BeldeRa.PhotoEditor.PhotoED.Application.MyApplication;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.custom_class.SlidingUpPanel.SlidingUpPanelLayout;
import com.BeldeRa.PhotoEditor.PhotoED.lbirdlibrary.EffectFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ads.AdsActionListener;
import ads.LoaderDialog;
import app.album.ColorAdapter;
import app.album.EmojiPagerAdapter;
import app.common.AdTimeUtils;
import app.common.AppState;
import app.common.EmojiSets;
import app.photo.mirror.editor.ads.InterstitialAdHelper;
import app.sticker.StickerCategory;
import app.sticker.StickerGridAdapter;
import app.sticker.StickerNavAdapter;
import app.sticker.StickerTransform;
import app.sticker.StickerView;
import app.storage.PathPreferences;
import app.ui.listeners2.ActivityRefreshListener;
import app.ui.listeners2.ClickActionListener;
import app.ui.listeners2.DismissDialogListener;
import app.ui.listeners2.FinishActivityListener;
import app.ui.listeners2.NoOpDialogListener;
import app.ui.listeners2.PanelDismissCallback;
import app.ui.listeners2.PanelStateToggleListener;
import app.ui.listeners2.StickerAddOnDismissListener;
import app.ui.listeners2.StickerLayoutInfo;

/**
 * The editor: shows the photo (with its effect) in the mirror mode the user picks, with emoji,
 * stickers and text over it, and saves the picture as it shows.
 */
public class MirrorActivity extends AppCompatActivity {

    public Activity hostActivity;
    public Context activityContext;
    public FrameLayout stickerViewContainer;
    /**
     * Only the sticker touched last shows its handles.
     */
    public StickerView.StickerViewSelectedListener stickerSelectedListener = new StickerView.StickerViewSelectedListener() {
        @Override
        public void onStickerSelected(StickerView stickerView) {
            // The touched sticker has already selected itself; every other child is deselected and
            // redraws without handles.
            for (int i = 0; i < stickerViewContainer.getChildCount(); i++) {
                if (stickerViewContainer.getChildAt(i) != stickerView) {
                    stickerViewContainer.getChildAt(i).setSelected(false);
                }
            }
        }
    };
    /**
     * sourceBitmap is the decoded photo, photoBitmap is that photo with its effect, and
     * mirrorBitmap is photoBitmap after mirroring; each is made from the one before.
     */
    public Bitmap sourceBitmap;
    public Bitmap photoBitmap;
    public Bitmap mirrorBitmap;
    public StickerLayoutInfo[] mirrorModes;
    /**
     * Index into mirrorModes, stepped by action 0.
     */
    public int modeIndex;
    public View mirrorView;
    public SlidingUpPanelLayout slidingPanel;
    public Dialog stickerDialog;
    public GridView stickerGrid;
    /**
     * One slot per emoji set; each is filled the first time its category is opened and then kept,
     * so badge marks survive reopening.
     */
    public StickerCategory[][] stickerItems = new StickerCategory[EmojiSets.emojis.length][];
    public EffectFragment effectFragment;
    public LoaderDialog loaderDialog;
    /**
     * Colour for the next text sticker, kept between text dialogs.
     */
    public int textColor = Color.WHITE;

    /**
     * Decodes the file no larger than maxSize on its longer side; null when it is no image.
     */
    public static Bitmap decodeScaledBitmap(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, which costs no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        // Halves the decoded size until the longer side fits: 4000x3000 with maxSize 1500 tries 1
        // and 2, stops at 4 and decodes about 1000x750. When the file is no image the size reads
        // -1, so the loop does not run and the decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Left to right, right to left, top to bottom, bottom to top, then the four-part modes from
     * the top-left and from the bottom-right quarter. Each keeps its source part and draws it
     * mirrored into the target (and, for four parts, the start and end) rects.
     */
    public static StickerLayoutInfo[] createMirrorModes(int w, int h) {
        RectF all = new RectF(0, 0, w, h);
        RectF left = new RectF(0, 0, w / 2f, h);
        RectF right = new RectF(w / 2f, 0, w, h);
        RectF top = new RectF(0, 0, w, h / 2f);
        RectF bottom = new RectF(0, h / 2f, w, h);
        RectF topLeft = new RectF(0, 0, w / 2f, h / 2f);
        RectF topRight = new RectF(w / 2f, 0, w, h / 2f);
        RectF bottomLeft = new RectF(0, h / 2f, w / 2f, h);
        RectF bottomRight = new RectF(w / 2f, h / 2f, w, h);
        Matrix flipX = new Matrix();
        // Turns x into w - x: with w 800, x 100 lands at 700, so the left half maps onto the
        // right.
        flipX.setScale(-1, 1, w / 2f, 0);
        Matrix flipY = new Matrix();
        // Turns y into h - y, which swaps the top and bottom halves.
        flipY.setScale(1, -1, 0, h / 2f);
        Matrix flipXY = new Matrix();
        // Sends a point to its opposite through the centre, so the top-left quarter lands on the
        // bottom-right.
        flipXY.setScale(-1, -1, w / 2f, h / 2f);
        return new StickerLayoutInfo[]{
                new StickerLayoutInfo(0, left, right, right, flipX, 0, all),
                new StickerLayoutInfo(1, right, left, left, flipX, 1, all),
                new StickerLayoutInfo(2, top, bottom, bottom, flipY, 2, all),
                new StickerLayoutInfo(3, bottom, top, top, flipY, 3, all),
                new StickerLayoutInfo(4, topLeft, topRight, topRight, bottomLeft, bottomRight, flipX, flipY, flipXY, 4, all),
                new StickerLayoutInfo(5, bottomRight, bottomLeft, bottomLeft, topRight, topLeft, flipX, flipY, flipXY, 5, all)};
    }

    public static Bitmap drawMirror(Bitmap photo, StickerLayoutInfo mode) {
        // Same size as the photo, and made anew on each call.
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The whole photo is drawn first into displayRect, which is the full picture in every mode
        // here; the mirrored parts then go over it, each clipped to its own rect.
        canvas.drawBitmap(photo, null, mode.displayRect, null);
        drawPart(canvas, photo, mode.clipRect, mode.transform);
        if (mode.startRect != null) {
            drawPart(canvas, photo, mode.startRect, mode.startMatrix);
            drawPart(canvas, photo, mode.endRect, mode.endMatrix);
        }
        return result;
    }

    public static void drawPart(Canvas canvas, Bitmap photo, RectF clip, Matrix matrix) {
        // save and restore keep each part's clip from limiting the next draw.
        canvas.save();
        canvas.clipRect(clip);
        canvas.drawBitmap(photo, matrix, null);
        canvas.restore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        hostActivity = this;
        activityContext = this;
        // MAX_SIZE falls back to 1500 when the intent has none.
        sourceBitmap = decodeScaledBitmap(new File(getIntent().getStringExtra("selectedImagePath")),
                getIntent().getIntExtra("MAX_SIZE", 1500));
        // A file that does not decode ends the screen before any view or state depends on the
        // bitmap.
        if (sourceBitmap == null) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // There is no effect yet, so the mirror starts from the photo itself.
        photoBitmap = sourceBitmap;
        mirrorModes = createMirrorModes(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // Added as the first child of fl_mirror, so the frame draws it beneath any other children.
        mirrorView = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The fit is worked out on each draw, so it follows any change in the view's size.
                canvas.drawBitmap(mirrorBitmap, getDisplayMatrix(), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        };
        ((FrameLayout) findViewById(R.id.fl_mirror)).addView(mirrorView, 0);
        stickerViewContainer = findViewById(R.id.sticker_view_container);
        // mirrorModes and mirrorView must exist before this first draw.
        showMirror();

        // The order of these ids gives each button its action number in ActionHandler, from mirror
        // 0 to effect 5.
        int[] actionButtons = {R.id.btn_mirror, R.id.btn_emoji, R.id.btn_sticker, R.id.btn_text, R.id.btn_save, R.id.btn_effect};
        for (int i = 0; i < actionButtons.length; i++) {
            final int action = i;
            findViewById(actionButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ActionHandler(view).handleAction(action);
                }
            });
        }

        slidingPanel = findViewById(R.id.sliding_layout);
        findViewById(R.id.tv_sticker_panel).setOnClickListener(new PanelStateToggleListener(this, slidingPanel));
        // One sticker dialog is made here and reused; picking a category fills its grid anew each
        // time.
        stickerDialog = new Dialog(this);
        stickerDialog.setContentView(R.layout.dialog_sticker_grid);
        stickerDialog.setOnDismissListener(new StickerAddOnDismissListener(this));
        slidingPanel.addPanelSlideListener(new PanelDismissCallback(this, stickerDialog));
        stickerGrid = stickerDialog.findViewById(R.id.gv_sticker);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the picked item keeps a badge count of 1, and its icon resource goes to
                // AppState.selectedIndex. Dismissing the dialog then runs the dismiss listener set
                // above.
                StickerCategory[] items = ((StickerGridAdapter) parent.getAdapter()).gridItems;
                for (StickerCategory item : items) {
                    item.badgeCount = 0;
                }
                items[position].badgeCount = 1;
                AppState.getInstance().selectedIndex = items[position].iconResId;
                stickerDialog.dismiss();
            }
        });
        ListView navList = findViewById(R.id.lv_sticker_nav);
        navList.setAdapter(new StickerNavAdapter(this));
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int category, long id) {
                if (stickerItems[category] == null) {
                    stickerItems[category] = new StickerCategory[EmojiSets.emojis[category].length];
                    for (int i = 0; i < stickerItems[category].length; i++) {
                        stickerItems[category][i] = new StickerCategory(EmojiSets.emojis[category][i]);
                    }
                }
                stickerGrid.setAdapter(new StickerGridAdapter(MirrorActivity.this, stickerItems[category], stickerGrid));
                stickerDialog.show();
            }
        });

        // After a recreation the fragment manager restores the fragment in fl_effect, so a new one
        // is added only when none is found.
        effectFragment = (EffectFragment) getSupportFragmentManager().findFragmentById(R.id.fl_effect);
        if (effectFragment == null) {
            effectFragment = new EffectFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_effect, effectFragment).commit();
        }
        // The effect always starts from the unmirrored photo; its result replaces photoBitmap and
        // is mirrored again in the current mode.
        effectFragment.setBitmap(sourceBitmap);
        effectFragment.resultListener = new EffectFragment.OnEffectAppliedListener() {
            @Override
            public void onEffectApplied(Bitmap bitmap) {
                photoBitmap = bitmap;
                showMirror();
            }
        };

        if (savedInstanceState != null) {
            // Both lists were written in the container's child order, so index i pairs a transform
            // with its bitmap and the stickers come back in the same stacking order. A non-null
            // transform keeps them from being centred again.
            ArrayList<StickerTransform> transforms = savedInstanceState.getParcelableArrayList("sticker_transforms");
            ArrayList<Bitmap> bitmaps = savedInstanceState.getParcelableArrayList("sticker_bitmaps");
            for (int i = 0; i < transforms.size(); i++) {
                addSticker(bitmaps.get(i), transforms.get(i), transforms.get(i).index);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<StickerTransform> transforms = new ArrayList<>();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // Every container child is cast to StickerView, so only stickers may be added to the
        // container.
        for (int i = 0; i < stickerViewContainer.getChildCount(); i++) {
            StickerView stickerView = (StickerView) stickerViewContainer.getChildAt(i);
            transforms.add(stickerView.transform);
            bitmaps.add(stickerView.bitmap);
        }
        outState.putParcelableArrayList("sticker_transforms", transforms);
        outState.putParcelableArrayList("sticker_bitmaps", bitmaps);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once: the dialog offers saving, leaving or staying.
        new AlertDialog.Builder(this)
                .setTitle(R.string.mirror_save_title)
                .setPositiveButton(R.string.mirror_save, new ClickActionListener(this))
                .setNegativeButton(R.string.mirror_leave, new FinishActivityListener(this))
                .setNeutralButton(android.R.string.cancel, new NoOpDialogListener(this))
                .show();
    }

    public void showMirror() {
        // Rebuilt from photoBitmap each time, so a change of mode or of effect shows up here.
        mirrorBitmap = drawMirror(photoBitmap, mirrorModes[modeIndex]);
        mirrorView.invalidate();
    }

    /**
     * Fits the picture into the view, centred; stickers are placed in the same view coordinates.
     */
    public Matrix getDisplayMatrix() {
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio: a 1000x750 picture in a 500x500 view is scaled by 0.5 to
        // 500x375 and moved down 62.5 px.
        matrix.setRectToRect(new RectF(0, 0, mirrorBitmap.getWidth(), mirrorBitmap.getHeight()),
                new RectF(0, 0, mirrorView.getWidth(), mirrorView.getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    public StickerView addSticker(Bitmap bitmap, StickerTransform transform, int resId) {
        // Each sticker decodes its own delete and scale icons; a null transform makes the sticker
        // centre itself once it is laid out.
        StickerView stickerView = new StickerView(this, bitmap, transform,
                BitmapFactory.decodeResource(getResources(), R.drawable.remove_text),
                BitmapFactory.decodeResource(getResources(), R.drawable.scale_text), resId);
        stickerView.setStickerViewSelectedListener(stickerSelectedListener);
        stickerViewContainer.addView(stickerView);
        return stickerView;
    }

    public static Bitmap drawText(String text, int color, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The bitmap is cut to the text's measured bounds, and made at least 1x1, so text without
        // visible ink still gives a valid bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()), Bitmap.Config.ARGB_8888);
        // Shifting by the bounds' left and top puts the glyphs' box at the origin; bounds with top
        // -30 put the baseline at y 30.
        new Canvas(bitmap).drawText(text, -bounds.left, -bounds.top, paint);
        return bitmap;
    }

    /**
     * Writes the picture as it shows (mirror with effect, then the stickers) into the save folder
     * and asks the media scanner to index it. Returns its path, or null when it cannot be written.
     */
    public String saveImage() {
        // A mutable copy, so the shown picture stays unchanged while stickers are drawn onto the
        // copy.
        Bitmap picture = mirrorBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(picture);
        Matrix viewToPicture = new Matrix();
        getDisplayMatrix().invert(viewToPicture);
        // Sticker matrices are in view coordinates, and the inverse display matrix turns them into
        // picture pixels; with a display scale of 0.5, a sticker is drawn twice as large in the
        // saved file.
        canvas.concat(viewToPicture);
        for (int i = 0; i < stickerViewContainer.getChildCount(); i++) {
            StickerView stickerView = (StickerView) stickerViewContainer.getChildAt(i);
            canvas.drawBitmap(stickerView.bitmap, stickerView.transform.matrix, stickerView.paint);
        }
        File folder = new File(PathPreferences.getStoredPath(this));
        folder.mkdirs();
        // The current time in milliseconds goes into the file name.
        File file = new File(folder.getPath() + getString(R.string.file_start_name) + System.currentTimeMillis() + ".jpg");
        // The stream is closed on both paths; a write error returns null, and nothing is scanned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Lets gallery apps see the new file.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        return file.getPath();
    }

    /**
     * Runs after the interstitial (or at once without one): saves and opens the final screen.
     */
    public void continueAfterAd() {
        // The loader is dismissed whether the save worked or not; on failure the user stays in the
        // editor.
        String path = saveImage();
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        if (path == null) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, FinalActivity.class);
        intent.putExtra("image_path", path);
        startActivity(intent);
    }

    /**
     * The editor's actions: 0 next mirror mode, 1 emoji, 2 sticker panel, 3 text, 4 save,
     * 5 effect controls.
     */
    public class ActionHandler {

        /**
         * source is the button that ran the action (null from the back dialog); only the action
         * number decides what runs.
         */
        public ActionHandler(View source) {
        }

        public void handleAction(int action) {
            switch (action) {
                case 0:
                    // After the last of the six modes, wraps back to the first.
                    modeIndex = (modeIndex + 1) % mirrorModes.length;
                    showMirror();
                    break;
                case 1:
                    // A new emoji dialog is made on each press, and closing it runs the same kind
                    // of dismiss listener as the sticker dialog.
                    Dialog emojiDialog = new Dialog(MirrorActivity.this);
                    emojiDialog.setContentView(R.layout.dialog_emoji);
                    ((ViewPager) emojiDialog.findViewById(R.id.vp_emoji)).setAdapter(
                            new EmojiPagerAdapter(MirrorActivity.this, EmojiSets.emojis.length, emojiDialog));
                    emojiDialog.findViewById(R.id.tv_close).setOnClickListener(new DismissDialogListener(MirrorActivity.this, emojiDialog));
                    emojiDialog.setOnDismissListener(new StickerAddOnDismissListener(MirrorActivity.this));
                    emojiDialog.show();
                    break;
                case 2:
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
                case 3:
                    final Dialog textDialog = new Dialog(MirrorActivity.this);
                    textDialog.setContentView(R.layout.dialog_text);
                    final EditText editText = textDialog.findViewById(R.id.et_text);
                    // Colour resource ids, resolved to a colour only when one is picked.
                    final ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(R.color.white, R.color.black,
                            android.R.color.holo_red_light, android.R.color.holo_orange_light,
                            android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_purple));
                    GridView colorGrid = textDialog.findViewById(R.id.gv_text_color);
                    colorGrid.setAdapter(new ColorAdapter(MirrorActivity.this, colors));
                    colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            textColor = ContextCompat.getColor(MirrorActivity.this, colors.get(position));
                            editText.setTextColor(textColor);
                        }
                    });
                    textDialog.findViewById(R.id.tv_add_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String text = editText.getText().toString();
                            // Empty text adds nothing, but the dialog still closes.
                            if (!text.isEmpty()) {
                                // The text is 40 dp in pixels, so 120 px at density 3; with no
                                // transform, the sticker starts centred.
                                addSticker(drawText(text, textColor, getResources().getDisplayMetrics().density * 40), null, 0);
                            }
                            textDialog.dismiss();
                        }
                    });
                    textDialog.show();
                    break;
                case 4:
                    // The loader shows before any ad. The same listener runs either after the ad
                    // completes or at once when the ad interval has not passed.
                    loaderDialog = new LoaderDialog(MirrorActivity.this);
                    loaderDialog.show();
                    final AdsActionListener afterAd = new ActivityRefreshListener(MirrorActivity.this);
                    if (AdTimeUtils.isAdIntervalPassed(MirrorActivity.this)) {
                        MyApplication.getInstance().interstitialAdHelper.showAd(MirrorActivity.this,
                                new InterstitialAdHelper.OnAdCompleteListener() {
                                    @Override
                                    public void onAdComplete() {
                                        afterAd.onAction();
                                    }
                                });
                    } else {
                        afterAd.onAction();
                    }
                    break;
                case 5:
                    View effectLayout = findViewById(R.id.fl_effect);
                    // Toggles the panel: a visible panel is hidden with GONE, and any other state
                    // becomes visible.
                    effectLayout.setVisibility(effectLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }
}
