/*
 * Robolectric tests for the buttons of FinalActivity. Each test saves a JPEG on external storage
 * and opens the screen with its path under "image_path". It then clicks WhatsApp, share or home
 * and inspects the toast or the started intent. The share test registers MediaStoreProvider so the
 * picture can be read back through its media uri.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.media.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /** FileProvider keeps its roots in a static cache; each test here has a new external storage folder. */
    @Before
    public void clearFileProviderRoots() throws Exception {
        // The field is private, so it is reached by reflection. Without clearing it, a root cached
        // for an earlier test's storage folder would be used to build the uri.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The final screen for a JPEG of the given size saved on external storage. */
    private static FinalActivity openWithSavedPicture(int width, int height) throws Exception {
        // A fixed file name is enough because each test gets its own storage folder.
        File image = new File(Environment.getExternalStorageDirectory(), "PhotoED_1.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Robolectric.buildActivity(FinalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FinalActivity.class).putExtra("image_path", image.getPath()))
                .setup().get();
    }

    @Test
    public void whatsappShareToastsWhenMissingAndSendsWhenInstalled() throws Exception {
        FinalActivity activity = openWithSavedPicture(4, 4);
        activity.findViewById(R.id.ib_whatsapp).performClick();
        // With no "com.whatsapp" package installed, the button shows the missing-app toast.
        assertEquals(activity.getString(R.string.no_whatsapp_app), ShadowToast.getTextOfLatestToast());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package under that name is enough for the activity to treat WhatsApp as
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.findViewById(R.id.ib_whatsapp).performClick();
        // The started activity wraps the real send intent under EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The picture is shared as a content uri from the app's FileProvider rather than as a file
        // path.
        assertEquals("com.BeldeRa.PhotoEditor.PhotoED.provider", stream.getAuthority());
    }

    @Test
    public void shareStoresThePictureInTheMediaStoreAndOffersItsStream() throws Exception {
        // The provider is registered under MediaStore's authority, so the activity can insert the
        // picture and the test can read it back.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A 6 × 3 picture, unlike a square one, reveals swapped width and height after the copy.
        FinalActivity activity = openWithSavedPicture(6, 3);
        activity.findViewById(R.id.ib_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(MediaStore.AUTHORITY, stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(6, shared.getWidth());
            assertEquals(3, shared.getHeight());
        }
    }

    @Test
    public void homeOpensTheMainScreenInAClearedTask() throws Exception {
        FinalActivity activity = openWithSavedPicture(4, 4);
        activity.findViewById(R.id.iv_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        int clearedTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask keeps only the two task flags, so any other flags on the intent do not affect
        // the check.
        assertEquals(clearedTask, home.getFlags() & clearedTask);
    }
}
