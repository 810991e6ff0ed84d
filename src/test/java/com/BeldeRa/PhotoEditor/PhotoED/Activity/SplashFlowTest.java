/*
 * Robolectric tests of the splash screen against the local web service, which is started once for
 * the class. They cover the permission path to the main screen or to a settings dialog, the
 * more-apps download into the database with its icons, and which pages the fetch task passes on.
 * They also cover the version check with its update dialog and the database upgrade. State is read
 * back through the test application's default shared preferences, and await drives both the looper
 * and real time so background tasks can finish.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.moreapps.MoreAppsDatabase;
import app.moreapps.MoreAppsFetchTask;
import webservice.WebService;

/** Issue 3: the splash flow against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @BeforeClass
    public static void startService() throws Exception {
        WebService.start(WebService.port());
    }

    /** Runs the main looper (and its clock) until the value is there, waiting for background work. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        T result = value.get();
        // Polls at most 100 times, each time moving the looper 100 ms and sleeping 50 ms, so the
        // wait is bounded at 10 s of device time. Null and FALSE count as not ready. If the value
        // is still not ready at the end, it is returned anyway and the caller's assert fails.
        for (int i = 0; i < 100 && (result == null || Boolean.FALSE.equals(result)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            result = value.get();
        }
        return result;
    }

    SplashScreenActiivty launch() {
        return Robolectric.buildActivity(SplashScreenActiivty.class).setup().get();
    }

    @Test
    public void grantedPermissionGoesThroughAdConfigToMainScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreenActiivty splash = launch();
        // The splash starts MainActivity only after the ad setting has arrived, which this test
        // checks through key_is_ad_show becoming "true".
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("true", prefs.getString("key_is_ad_show", null));
    }

    @Test
    public void deniedPermissionShowsSettingsDialog() throws Exception {
        SplashScreenActiivty splash = launch();
        // Moving the clock 1.6 s lets the splash's delayed step run and ask for storage permission
        // under its requestCode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(splash.requestCode, shadowOf(splash).getLastRequestedPermission().requestCode);
        // A result of -1 is PERMISSION_DENIED, which must bring up the dialog that points to the
        // settings.
        splash.onRequestPermissionsResult(splash.requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.grant_storage_settings),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void moreAppsAreStoredWithIconsAndNoRecordStoresNothing() throws Exception {
        // With the first-install flag off and the icon folder deleted, the launch must store all
        // three apps and write each icon file from scratch.
        prefs.edit().putBoolean("App Installed First Time", false).commit();
        Constent_ServiceCall_Module.deleteRecursively(new File(Constent_ServiceCall_Module.appFolderPath));
        SplashScreenActiivty splash = launch();
        MoreAppsDatabase database = new MoreAppsDatabase(app);
        // The supplier maps a count of 3 to 3 and any other count to null, so await keeps polling
        // until all rows are in.
        assertEquals(Integer.valueOf(3), await(() -> database.countApps() == 3 ? 3 : null));
        for (String icon : new String[]{"collage.png", "frames.png", "sketch.png"}) {
            assertTrue(icon, await(() -> new File(Constent_ServiceCall_Module.appFolderPath, icon).length() > 0));
        }
        assertFalse(prefs.getBoolean("More app Call first time", true));
        // a page past the end answers "no record found"
        new MoreAppsFetchTask("127.0.0.1", Constent_ServiceCall_Module.more(), app.getPackageName(),
                splash.taskResultHandler, Constent_ServiceCall_Module.moreApps, 20, 20).execute();
        // Offsets of 20 and 20 ask for a page past the three apps. The reply in the static
        // response must contain "no record found", and after the looper runs the three stored apps
        // must be unchanged.
        assertTrue(await(() -> MoreAppsFetchTask.response.contains("no record found")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, database.countApps());
    }

    @Test
    public void fetchPassesOnlyAnAnsweredPage() throws Exception {
        // Each URL runs its own task to completion, and results collects every JSON string the
        // handler receives.
        java.util.List<String> results = new java.util.ArrayList<>();
        String service = "http://127.0.0.1:" + WebService.port();
        // The three sources are the more-apps page, an icon path whose reply has no page markers,
        // and port 1, where nothing answers. Only the first may reach the handler.
        for (String url : new String[]{Constent_ServiceCall_Module.more(), service + "/icons/none.png?", "http://127.0.0.1:1/more?"}) {
            MoreAppsFetchTask task = new MoreAppsFetchTask("127.0.0.1", url, app.getPackageName(),
                    (json, name, index) -> results.add(json), Constent_ServiceCall_Module.moreApps, 20, 20);
            task.execute();
            assertTrue(await(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED));
        }
        // the missing icon's page has no markers, and the closed port answers nothing
        assertEquals(Arrays.asList("\"no record found\""), results);
    }

    @Test
    public void newerVersionShowsUpdateDialogUntilNeverAsk() throws Exception {
        // The last version check is dated 40 days back, so the first launch calls the version
        // service again and must store version code "7".
        prefs.edit().putBoolean("App Installed First Time", false).putBoolean("More app Call first time", false)
                .putString("Version call date", new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault())
                        .format(new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000))).commit();
        launch();
        assertEquals("7", await(() -> prefs.getString("Version code", null)));
        // The second launch finds the stored newer version and shows the update dialog.
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.dup_checkBox)).performClick();
        // Checking the never-ask box and then cancelling closes the dialog. The third launch must
        // open no new dialog, so the latest dialog stays the same object.
        dialog.findViewById(R.id.dup_btnCancel).performClick();
        assertFalse(dialog.isShowing());
        launch();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void upgradeAddsMissingColumn() {
        // Creates PhotoCollage.db with a More_Apps table that lacks the Description column. The
        // launch must then add the column and set DB_update_call to false.
        SQLiteDatabase old = app.openOrCreateDatabase("PhotoCollage.db", 0, null);
        old.execSQL("CREATE TABLE More_Apps(Assignapp_ID text primary key, Assignapp_Package text, App_Name text, App_Icon text)");
        old.close();
        launch();
        String[] columns = new MoreAppsDatabase(app).getReadableDatabase()
                .query("More_Apps", null, null, null, null, null, null).getColumnNames();
        assertTrue(Arrays.asList(columns).contains("Description"));
        assertFalse(prefs.getBoolean("DB_update_call", true));
    }
}
