/*
 * Robolectric tests for the main screen. They cover gallery and camera picks opening
 * MirrorActivity, the more-app icons and the exit dialog filled from MoreAppsDatabase, the
 * rewarded-ad panel and the rating dialog. start grants storage permission, builds the activity
 * and idles the looper. The helpers store apps, write small PNGs and answer the gallery chooser.
 * NoExitDialog switches the exit dialog off through its resources.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.ScaleRateBar.ScaleRatingBar;
import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;
import com.google.android.gms.ads.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.model.AppItem;
import app.moreapps.MoreAppsDatabase;
import app.rating2.StarLayout;
import standin.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @After
    public void noFill() {
        // The gms fill flag is static, so it is reset to keep the ad filled in one test from
        // filling in the next.
        StandIn.fill = false;
    }

    private <T extends MainActivity> T start(Class<T> cls) {
        // The permission is granted before building, so it is already in place when the activity
        // is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        T activity = Robolectric.buildActivity(cls).setup().get();
        // Idling runs work posted during creation, such as the dialogs shown at start.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private MainActivity start() {
        return start(MainActivity.class);
    }

    private void storeApps(String... names) {
        MoreAppsDatabase db = new MoreAppsDatabase(RuntimeEnvironment.getApplication());
        for (String name : names) {
            // The name serves as id, title and package suffix, so a shown title "alpha" maps to
            // the package com.example.alpha.
            db.insertApp(new AppItem(name, name, "com.example." + name, name + ".png", ""));
        }
    }

    private static File image(File file) throws Exception {
        // Parent folders such as DCIM must exist before the file can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void assertEditorOpened(MainActivity activity, File image) {
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(image.getPath(), editor.getStringExtra("selectedImagePath"));
        // Every pick passes 1500 to the editor under "MAX_SIZE".
        assertEquals(1500, editor.getIntExtra("MAX_SIZE", 0));
    }

    /** Taps Gallery and answers the picker with the uri. */
    private static void pick(MainActivity activity, Uri uri) {
        activity.findViewById(R.id.cv_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // The chooser is answered as if the user had picked the uri, which sends it through the
        // activity's result handling.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void galleryPickOpensEditor() throws Exception {
        MainActivity activity = start();
        File picked = image(new File(activity.getCacheDir(), "picked.png"));
        pick(activity, Uri.fromFile(picked));
        // A file uri gives the editor the file's own path.
        assertEditorOpened(activity, picked);

        // a gallery answers with the media uri of the picture
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File stored = image(new File(Environment.getExternalStorageDirectory(), "DCIM/stored.png"));
        Uri media;
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{stored.getPath()}, null)) {
            row.moveToFirst();
            // The row id the provider gave the stored file yields the content uri a gallery would
            // return.
            media = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
        }
        pick(activity, media);
        // The media uri is resolved back to the stored file's path before the editor opens.
        assertEditorOpened(activity, stored);
    }

    @Test
    public void cameraShotOpensEditor() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.cv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The shot is written to the fixed m_pic.jpg only after the camera request. The result
        // comes back with no data, so the activity must find the picture by that path.
        File shot = image(new File(Environment.getExternalStorageDirectory(), "m_pic.jpg"));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEditorOpened(activity, shot);
    }

    @Test
    public void moreAppIconOpensItsStorePage() {
        storeApps("alpha", "beta");
        MainActivity activity = start();
        activity.findViewById(R.id.iv_ad1).performClick();
        // The test does not fix which app fills the first slot, so the expected url is built from
        // the title actually shown.
        String shown = ((TextView) activity.findViewById(R.id.tv_ad1)).getText().toString();
        assertEquals(STORE + "com.example." + shown, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsExitDialogWithStoredApps() {
        // Nine apps are stored, more than the dialog lists.
        storeApps("a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9");
        MainActivity activity = start();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // at most six apps in the dialog
        assertEquals(6, ((RecyclerView) dialog.findViewById(R.id.rv_more_app)).getAdapter().getItemCount());
        // Cancel closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.tv_cancel).performClick();
        // the main-screen icons still open the apps they show
        activity.findViewById(R.id.iv_ad1).performClick();
        assertEquals(STORE + "com.example." + ((TextView) activity.findViewById(R.id.tv_ad1)).getText(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.iv_ad2).performClick();
        assertEquals(STORE + "com.example." + ((TextView) activity.findViewById(R.id.tv_ad2)).getText(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNoStoredAppsExits() {
        MainActivity activity = start();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // With no apps to show, back finishes at once without a dialog.
        assertTrue(activity.isFinishing());
    }

    /** MainActivity with the exit dialog switched off in its resources. */
    public static class NoExitDialog extends MainActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // The wrapper is built once and reused, so every call returns the same Resources.
            if (resources == null) {
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // For the exit-dialog flag the short-circuit returns false without a
                        // lookup; every other boolean comes from the real resources.
                        return id != R.bool.is_exit_aap_dialog_active && super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void withoutExitDialogBackMustBePressedTwice() {
        MainActivity activity = start(NoExitDialog.class);
        activity.onBackPressed();
        // Without the dialog a single back does not finish the activity; only the second one does.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardHidesPanelAndStopsAdsUntilIntervalPassed() {
        storeApps("alpha");
        StandIn.fill = true;
        MainActivity activity = start();
        // With one stored app and ads filling, the more-app panel shows and the start-up dialog
        // offers a rewarded ad.
        assertEquals(View.VISIBLE, activity.moreAppLL.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_watch_ad).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.moreAppLL.getVisibility());
        // A fresh activity also hides the panel, so the reward is stored outside the activity.
        assertEquals(View.GONE, start().moreAppLL.getVisibility());

        // (24 × 60 + 1) × 60 × 1000 = 86,460,000 ms puts the show time one day and one minute
        // back, old enough for the panel to return.
        long dayAndMinuteAgo = System.currentTimeMillis() - (24 * 60 + 1) * 60 * 1000L;
        activity.getSharedPreferences("AdSharedPref", 0).edit().putLong("add_show_time", dayAndMinuteAgo).commit();
        assertEquals(View.VISIBLE, start().moreAppLL.getVisibility());
    }

    private static void rate(AlertDialog dialog, int stars) {
        ScaleRatingBar bar = dialog.findViewById(R.id.scale_rateBar);
        // stars holds one StarLayout per star, so index stars − 1 picks the star to touch.
        StarLayout star = bar.stars.get(stars - 1);
        // Touching the horizontal centre of that star selects that many stars.
        float x = star.getLeft() + star.getWidth() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        // The positive button submits the rating, and idling lets the resulting intent start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void rateDialogAfterLaunchesMailsLowRatingAndOpensStoreForHigh() {
        start();
        // The first launch shows no rating dialog; it appears on the second.
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity activity = start();
        rate((AlertDialog) ShadowDialog.getLatestDialog(), 2);
        // Two stars lead to a feedback mail instead of the store.
        assertEquals("mailto:feedback@example.com", shadowOf(activity).getNextStartedActivity().getDataString());

        // showDialog reopens the reminder directly instead of waiting for more launches.
        activity.rateAppReminder.showDialog(activity);
        shadowOf(getMainLooper()).idle();
        rate((AlertDialog) ShadowDialog.getLatestDialog(), 5);
        // Five stars open the store page of this app's own package.
        assertEquals(STORE + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
