/*
 * Robolectric tests of the more-apps screen. The first test starts the local web service, opens
 * the screen through the settings screen's more-apps entry, and runs the main looper until paging
 * has loaded every app and stopped; it then taps a row. The second test feeds permission results
 * straight into the activity. The page size is a static field, so the first test lowers it and
 * puts it back in a finally block, which keeps the normal limit for other tests.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    @Test
    public void pagesInAppsAtTheEndOfTheListUntilNoRecordFoundAndATapOpensTheStorePage() throws Exception {
        // The service must be listening before the activity sends its first page request.
        WebService.start(WebService.port());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int limit = Constent_ServiceCall_Module.itemLimit;
        // With a page size of 2 and three apps on the service, the list needs two pages plus one
        // empty reply, and that is what exercises paging.
        Constent_ServiceCall_Module.itemLimit = 2;
        MoreAppsActivity activity;
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.tvMoreApp.performClick();
            // Building the screen from the intent the settings screen actually started checks that
            // this intent carries the package the list is requested for.
            Intent started = shadowOf(settings).getNextStartedActivity();
            activity = Robolectric.buildActivity(MoreAppsActivity.class, started).setup().get();
            assertEquals("com.BeldeRa.PhotoEditor.PhotoED", activity.appPackage);
            // the service holds 3 apps: a page of 2, then 1 when the list's end shows, then "no record found"
            for (int i = 0; i < 500 && (activity.appList.size() < 3 || activity.hasData); i++) {
                // Each pass moves the looper clock 50 ms and sleeps 20 ms of real time so
                // background fetches can finish. At most 500 passes bound the wait, which is 25 s
                // of device time.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } finally {
            Constent_ServiceCall_Module.itemLimit = limit;
        }
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        assertFalse(activity.hasData);

        // The second row must open the store details page for its own package as an ACTION_VIEW
        // intent.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes", store.getDataString());
    }

    @Test
    public void withoutPermissionAnInterruptedRequestIsNotGrantedAndBackWorksOnceGranted() {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        int request = Constent_ServiceCall_Module.permissionRequestCode;
        // Empty result arrays, as an interrupted request delivers, must count as not granted and
        // show the grant-storage snackbar once the looper runs.
        activity.onRequestPermissionsResult(request, new String[0], new int[0]);
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.grant_storage),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // A result of 0 is PERMISSION_GRANTED. After it, the back button must finish the activity.
        activity.onRequestPermissionsResult(request, storage, new int[]{0});
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
