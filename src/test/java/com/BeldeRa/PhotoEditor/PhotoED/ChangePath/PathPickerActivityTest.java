/*
 * Drives the folder picker under Robolectric against the external storage root. Each test makes
 * its folders on disk before building and setting up the activity, so the first listing already
 * includes them. It then clicks the picker's buttons, list rows and dialogs, and checks both the
 * disk and the adapter entries that names reads back.
 */
package com.BeldeRa.PhotoEditor.PhotoED.ChangePath;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.storage.FileEntry;

@RunWith(RobolectricTestRunner.class)
public class PathPickerActivityTest {
    private final File root = Environment.getExternalStorageDirectory();

    @Test
    public void newFolderIsCreatedWithTheSuggestedFreeName() {
        // With "New Folder" already taken, the dialog has to suggest the next free name, "New
        // Folder1".
        new File(root, "New Folder").mkdirs();
        PathPickerActivity picker = Robolectric.buildActivity(PathPickerActivity.class).setup().get();
        picker.newFolderButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_addName);
        assertEquals("New Folder1", name.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets any work posted by the positive button finish before the
        // disk and the list are checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(new File(root, "New Folder1").isDirectory());
        assertTrue(names(picker).contains("New Folder1"));
    }

    @Test
    public void tapGoesIntoAFolderAndUpListsItsParent() {
        new File(root, "Outer/Inner").mkdirs();
        PathPickerActivity picker = Robolectric.buildActivity(PathPickerActivity.class).setup().get();
        // The click position is looked up in the current listing, so the test does not rely on the
        // sort order of the entries.
        shadowOf(picker.folderList).performItemClick(names(picker).indexOf("Outer"));
        assertEquals(List.of("Inner"), names(picker));
        picker.backButton.performClick();
        assertEquals(root.getPath(), picker.rootPath);
        assertTrue(names(picker).contains("Outer"));
    }

    @Test
    public void vanishedFolderShowsEmptyAndTheCardEntryWithoutAVolumeKeepsTheList() {
        File gone = new File(root, "Gone");
        gone.mkdirs();
        new File(root, "Kept").mkdirs();
        PathPickerActivity picker = Robolectric.buildActivity(PathPickerActivity.class).setup().get();
        int position = names(picker).indexOf("Gone");
        // The folder is deleted after the list was built, so the click lands on an entry whose
        // folder no longer exists; the picker must then show an empty list rather than fail.
        gone.delete();
        shadowOf(picker.folderList).performItemClick(position);
        assertEquals(List.of(), names(picker));

        picker.backButton.performClick();
        // Picking the card entry from the storage popup when the sandbox has no removable volume
        // must leave rootPath at the storage root and keep its list working, so a later row click
        // still opens a folder.
        picker.storageButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_sdcard));
        assertEquals(root.getPath(), picker.rootPath);
        assertTrue(names(picker).contains("Kept"));
        shadowOf(picker.folderList).performItemClick(names(picker).indexOf("Kept"));
        assertEquals(new File(root, "Kept").getPath(), picker.rootPath);
    }

    /**
     * Collects each adapter item's name in adapter order, which is the order the list shows.
     */
    private static List<String> names(PathPickerActivity picker) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < picker.folderList.getAdapter().getCount(); i++) {
            names.add(((FileEntry) picker.folderList.getAdapter().getItem(i)).name);
        }
        return names;
    }
}
