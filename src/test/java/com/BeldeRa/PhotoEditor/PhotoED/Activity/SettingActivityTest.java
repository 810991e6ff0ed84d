/*
 * Robolectric tests of the settings screen: the notification switch and the preferences it writes,
 * the save-path dialog round trip through the folder picker, and the remove-ads entry with and
 * without a network. Whether an ad load succeeds follows StandIn's static fill flag, so every test
 * that sets the flag resets it in a finally block. Two helpers open the save-path dialog and press
 * a dialog button, then run the looper so the button callbacks land before the asserts.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.BeldeRa.PhotoEditor.PhotoED.ChangePath.PathPickerActivity;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.google.android.gms.ads.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.common.AdTimeUtils;
import app.common.PrefHelper;
import app.storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void notificationSwitchTurnsTheDailyNotificationOffAndOn() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch starts checked, so the first click must turn notifications off and set the
        // blocked flag. The second click must reverse both preferences.
        assertTrue(activity.switchNotification.isChecked());
        activity.switchNotification.performClick();
        assertFalse(PrefHelper.isNotificationEnabled(activity));
        assertTrue(PrefHelper.isNotificationBlocked(activity));
        activity.switchNotification.performClick();
        assertTrue(PrefHelper.isNotificationEnabled(activity));
        assertFalse(PrefHelper.isNotificationBlocked(activity));
    }

    @Test
    public void pickedFolderBecomesTheSavePathAndUseDefaultRestoresIt() {
        // The folder has to exist on external storage before the picker can list it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
        folder.mkdirs();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        AlertDialog dialog = openSavePathDialog(activity);
        // On first open the neutral button is hidden. After a folder is picked, the same button
        // restores the default path.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        Intent started = shadowOf(activity).getNextStartedActivity();
        PathPickerActivity picker = Robolectric.buildActivity(PathPickerActivity.class, started).setup().get();
        // The row is found by its name, so the test does not depend on the order of the list.
        for (int i = 0; i < picker.folderItems.size(); i++) {
            if (picker.folderItems.get(i).name.equals("Pictures")) {
                shadowOf(picker.folderList).performItemClick(i);
            }
        }
        picker.selectButton.performClick();
        assertTrue(picker.isFinishing());
        // The path text is checked after a pause and resume, the way the screen comes back from
        // the picker.
        controller.pause().resume();
        assertEquals(folder.getPath(), activity.tvSelectPath.getText().toString());

        click(openSavePathDialog(activity), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(StoragePaths.defaultPath, activity.tvSelectPath.getText().toString());
    }

    @Test
    public void removeAdsOfflineSaysSoAndARewardStoresTheAdFreeTime() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the click see no connection and show the no-internet
        // toast. The saved network info is put back for the second half.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.llRemoveAd.performClick();
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With ad_show_sequence at 1 the ad interval counts as passed, and the assert confirms
        // this before any reward.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ad_show_sequence", "1").commit();
        assertTrue(AdTimeUtils.isAdIntervalPassed(activity));
        // With fill on, the rewarded ad completes and stores the ad-free time, so afterwards the
        // interval is no longer passed.
        StandIn.fill = true;
        try {
            activity.llRemoveAd.performClick();
            shadowOf(getMainLooper()).idle();
        } finally {
            StandIn.fill = false;
        }
        assertFalse(AdTimeUtils.isAdIntervalPassed(activity));
    }

    @Test
    public void removeAdsLoadEndsWithTheScreen() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ad_show_sequence", "1").commit();
        StandIn.fill = true;
        try {
            activity.llRemoveAd.performClick();
            assertTrue(activity.progressDialog.isShowing());
            // Destroying the screen while the load is still pending must dismiss the progress
            // dialog. The idle that follows lets the load finish after the screen is gone.
            controller.pause().stop().destroy();
            assertFalse(activity.progressDialog.isShowing());
            shadowOf(getMainLooper()).idle();
        } finally {
            StandIn.fill = false;
        }
        // the ad that loaded after the screen closed was not shown
        assertTrue(AdTimeUtils.isAdIntervalPassed(activity));
    }

    /**
     * Clicks the save-path row and returns the dialog it opened, taken as the latest dialog
     * Robolectric recorded.
     */
    private static AlertDialog openSavePathDialog(SettingActivity activity) {
        activity.findViewById(R.id.ll_save_path).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Running the looper after the click lets the button's listener and any dismiss work finish
     * before the caller asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
