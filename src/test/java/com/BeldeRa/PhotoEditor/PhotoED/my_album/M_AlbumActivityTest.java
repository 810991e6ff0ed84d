/*
 * Checks the saved-picture album under Robolectric, with a MediaStore provider registered before
 * each test. picture writes a small JPEG into the external storage root with a chosen modified
 * time. start stores the View_type preference (true for the list, false for the grid) before
 * creating the activity, so every test sets up files and view type first and only then starts. The
 * tests check which pictures show and in what order, delete by row, by grid selection and through
 * dialogs, scroll the date-grouped grid, and drive the full-screen pager and its wallpaper button.
 */
package com.BeldeRa.PhotoEditor.PhotoED.my_album;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.album.DateSectionAdapter;
import app.album2.MediaItem;
import standin.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class M_AlbumActivityTest {
    /**
     * One day in milliseconds: 24 * 3600 * 1000L = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final File dir = Environment.getExternalStorageDirectory();
    /**
     * Read once per test instance, so all modified times in one test are relative to the same
     * moment.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Registers MediaStoreProvider under MediaStore.AUTHORITY so the activity's MediaStore
        // calls reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private File picture(String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Tests set this time explicitly because the album orders and groups pictures by it.
        file.setLastModified(modified);
        return file;
    }

    private M_AlbumActivity start(boolean list) {
        // commit writes synchronously, so the activity already sees the view type when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("View_type", list).commit();
        M_AlbumActivity activity = Robolectric.buildActivity(M_AlbumActivity.class).setup().get();
        // 100 ms of looper time lets the activity's start-up work finish.
        idle(100);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> titles(List<MediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (MediaItem item : items) titles.add(item.title);
        return titles;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void listShowsSavedPicturesNewestFirstDeleteRemovesFileAndRowAndMenuSwitchesToGrid() throws Exception {
        File older = picture("PhotoED_1.jpg", now - 2 * DAY);
        picture("PhotoED_2.jpg", now - DAY);
        // Camera_3.jpg is the newest file but must stay out of the album, which lists only the
        // PhotoED_ pictures here.
        picture("Camera_3.jpg", now);
        M_AlbumActivity activity = start(true);
        assertEquals(Arrays.asList("PhotoED_2.jpg", "PhotoED_1.jpg"), titles(activity.albumItems));
        assertEquals(2, activity.listRecycler.getChildCount());

        // Row 1 holds the older picture, because the list runs newest first.
        activity.listRecycler.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertFalse(older.exists());
        assertEquals(Arrays.asList("PhotoED_2.jpg"), titles(activity.albumItems));
        assertEquals(1, activity.listRecycler.getChildCount());

        shadowOf(activity).clickMenuItem(R.id.menu_grid);
        assertEquals(View.VISIBLE, activity.recyclerLayout.getVisibility());
        assertEquals(View.GONE, activity.recyclerListLayout.getVisibility());
        // The grid's two items are the one remaining picture and its date header.
        assertEquals(2, activity.gridAdapter.getItemCount());
    }

    @Test
    public void gridHeadersReadByAgeAndTheTopHeaderStaysOnTop() throws Exception {
        // reference day 15 June 2025: the week runs back to 9 June, and June is the reference month
        SimpleDateFormat day = new SimpleDateFormat("dd MMMM yyyy");
        String[] dates = {"15 June 2025", "14 June 2025", "12 June 2025", "02 June 2025", "03 March 2025", "05 January 2023"};
        for (int i = 0; i < dates.length; i++) {
            // "PhotoED_" + i + j concatenates, giving names such as PhotoED_32.jpg. Noon minus up
            // to four seconds keeps all five pictures on the parsed day, and five per date give
            // the grid enough rows to scroll.
            for (int j = 0; j < 5; j++) picture("PhotoED_" + i + j + ".jpg", day.parse(dates[i]).getTime() + 12 * 3600 * 1000L - j * 1000);
        }
        M_AlbumActivity activity = start(false);
        // These reference fields are overwritten after start, replacing the real date, and
        // loadImages followed by showGridView rebuilds the grid with them.
        activity.todayDate = dates[0];
        activity.yesterdayDate = dates[1];
        // 12 June is a recent date but neither today nor yesterday, so it is labelled by weekday,
        // Thursday. 02 June falls outside the list but inside the current month, so it is labelled
        // June 02; March 2025 is labelled by month and 2023 by year.
        activity.recentDates = new ArrayList<>(Arrays.asList("13 June 2025", "12 June 2025", "11 June 2025", "10 June 2025", "09 June 2025"));
        activity.currentYear = "2025";
        activity.currentMonth = "June";
        activity.loadImages();
        activity.showGridView();
        idle(100);

        RecyclerView grid = activity.gridRecycler;
        Set<String> labels = new LinkedHashSet<>();
        // Scrolls 60 steps of 37 px, collecting every visible header label in first-seen order.
        for (int step = 0; step < 60; step++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
                if (holder instanceof DateSectionAdapter.DateHeaderHolder) labels.add(((DateSectionAdapter.DateHeaderHolder) holder).label.getText().toString());
            }
            // The view under (5, 1) is at the top of the grid, and it must be a header at every
            // step.
            View top = grid.findChildViewUnder(5, 1);
            assertTrue(grid.getChildViewHolder(top) instanceof DateSectionAdapter.DateHeaderHolder);
            grid.scrollBy(0, 37);
        }
        // Each group appears exactly once, from newest to oldest.
        assertEquals(Arrays.asList("Today", "Yesterday", "Thursday", "June 02", "March", "2023"), new ArrayList<>(labels));
    }

    /**
     * Sends a down, idles, then sends an up 5 px inside the child. Holding 700 ms passes the
     * default 500 ms long-press timeout, while 50 ms makes a tap; the final 400 ms lets delayed
     * tap handling run.
     */
    private static void touch(RecyclerView grid, View child, boolean longPress) {
        long down = SystemClock.uptimeMillis();
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(longPress ? 700 : 50);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    @Test
    public void gridSelectionOfTwoDeletesBoth() throws Exception {
        long noon = new SimpleDateFormat("dd MMMM yyyy").parse("02 June 2024").getTime() + 12 * 3600 * 1000L;
        File first = picture("PhotoED_1.jpg", noon);
        File second = picture("PhotoED_2.jpg", noon - 1000);
        File third = picture("PhotoED_3.jpg", noon - 2000);
        M_AlbumActivity activity = start(false);
        RecyclerView grid = activity.gridRecycler;
        // position 0 is the year's header, then the three pictures
        touch(grid, grid.getChildAt(1), true);
        // The long press on the first picture starts selection mode.
        assertNotNull(activity.actionMode);
        // A tap on the third picture during selection adds it, giving two selected.
        touch(grid, grid.getChildAt(3), false);
        assertEquals(2, activity.gridAdapter.countSelected());

        // Delete goes through the action mode's menu; once confirmed, only the selected first and
        // third files are removed.
        activity.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        confirm();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertFalse(third.exists());
        assertEquals(Arrays.asList("PhotoED_2.jpg"), titles(activity.albumItems));
    }

    @Test
    public void pagerOpensAtTappedPictureTogglesBarsSetsWallpaperAndBackClosesIt() throws Exception {
        for (int i = 0; i < 3; i++) picture("PhotoED_" + i + ".jpg", now - i * 1000);
        M_AlbumActivity activity = start(true);
        // Tapping the second row's image opens the pager fragment at index 1 and hides the action
        // bar.
        activity.listRecycler.getChildAt(1).findViewById(R.id.iv_my_album_image).performClick();
        idle(100);
        assertTrue(activity.fragment.isVisible());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(1, activity.fragment.pager.getCurrentItem());
        assertEquals("PhotoED_1.jpg", activity.fragment.header.getText().toString());
        activity.fragment.pager.setCurrentItem(2);
        idle(100);
        assertEquals("PhotoED_2.jpg", activity.fragment.header.getText().toString());

        View page = activity.fragment.pager.getChildAt(0);
        // The pager keeps neighbouring pages as children; the page on screen is the child whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < activity.fragment.pager.getChildCount(); i++) {
            if (activity.fragment.pager.getChildAt(i).getLeft() == activity.fragment.pager.getScrollX()) page = activity.fragment.pager.getChildAt(i);
        }
        // Each tap on the page image toggles the top bar: the first shows it, the second hides it.
        page.findViewById(R.id.iv_album_pager).performClick();
        assertEquals(View.VISIBLE, activity.fragment.topBar.getVisibility());
        page.findViewById(R.id.iv_album_pager).performClick();
        assertEquals(View.GONE, activity.fragment.topBar.getVisibility());

        activity.fragment.wallpaperButton.performClick();
        confirm();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is 8 px wide, the size of the stored picture.
        assertEquals(8, wallpaper.getWidth());

        // Closing the pager removes the fragment and shows the action bar again.
        activity.fragment.backButton.performClick();
        idle(100);
        assertFalse(activity.fragment.isAdded());
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
