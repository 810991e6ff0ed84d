/*
 * Shows pictures from the device media store whose names start with the app's file prefix, either
 * as a flat list or as a grid split into date sections with sticky headers. onCreate reads the
 * images through loadImages, which fills albumItems and then groups them into albumGroups.
 * showListView hands albumItems to a list adapter, and showGridView hands albumGroups to a section
 * adapter. In grid mode a gesture detector fed from the recycler's touch stream turns a long press
 * into a selection action mode, and taps then toggle cells through getPositionKey and
 * toggleSelection until delete or deselection ends the mode.
 */
package com.BeldeRa.PhotoEditor.PhotoED.my_album;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.StickyHeader.StickyHeaderGridLayoutManager;

import app.common.AdTimeUtils;
import app.common.AlbumTouchListener;
import app.common.AppHelper;
import app.common.PrefHelper;
import app.album.AlbumAdapter;
import app.album.DateSectionAdapter;
import ads.AdBanners;
import ads.BannerLoader;
import app.album2.BackClickListener;
import app.album2.DeleteConfirmListener;
import app.album2.MediaItem;
import app.album2.NoOpDialogListener;
import app.album2.SwipeDeleteCallback;
import app.callback.FileResultListener;
import app.callback.Marker;
import app.album3.AlbumFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class M_AlbumActivity extends AppCompatActivity implements FileResultListener, RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {
    public static final int DEFAULT_ZERO = 0;
    public AppHelper helper;
    public Typeface typeface;
    public GestureDetectorCompat gestureDetector;
    public ActionMode actionMode;
    public LinearLayout bannerContainer;
    public AlbumFragment fragment;
    public DateSectionAdapter gridAdapter;
    public AlbumAdapter listAdapter;
    public StickyHeaderGridLayoutManager gridLayoutManager;
    public LinearLayoutManager listLayoutManager;
    /**
     * Holds the formatted days from two to six days before today, newest first, built in onCreate
     * after yesterdayDate.
     */
    public ArrayList<String> recentDates;
    public SimpleDateFormat dayFormat;
    public SimpleDateFormat yearFormat;
    public SimpleDateFormat monthFormat;
    public Calendar calendar;
    /**
     * Day strings in the dd MMMM yyyy form of dayFormat, the same form loadImages writes into each
     * item's folderName, so the adapter can compare them as plain strings.
     */
    public String todayDate;
    public String yesterdayDate;
    public String currentYear;
    public String currentMonth;
    public ActionBar actionBar;
    public Context context;
    public RecyclerView gridRecycler;
    public RecyclerView listRecycler;
    public LinearLayout noImageLayout;
    public LinearLayout recyclerLayout;
    public LinearLayout recyclerListLayout;
    public FrameLayout fragmentContainer;
    public FragmentManager fragmentManager;
    /**
     * Flat list of loaded images, newest first; the list view indexes it directly, and the list
     * delete callback removes entries by position.
     */
    public ArrayList<MediaItem> albumItems = new ArrayList<>();
    /**
     * One inner list per grid section, in display order; selection state and delete collection in
     * the grid adapter are indexed by the same section numbers.
     */
    public ArrayList<ArrayList<MediaItem>> albumGroups = new ArrayList<>();
    /**
     * Replaced in onCreate by a value computed from the screen width; 4 only applies before that.
     */
    public int columnCount = 4;

    // Hands the list adapter's image taps back to this activity (ImageClickListener opens the pager)
    public static class AlbumActivityCallback implements Marker {
        public final M_AlbumActivity activity;

        public AlbumActivityCallback(M_AlbumActivity activity) {
            this.activity = activity;
        }
    }

    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        /**
         * The listener argument is not stored; the handler reads all its state from the enclosing
         * activity.
         */
        public GestureHandler(BackClickListener backListener) {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press that lands between cells finds no child and falls through to the
            // default handling below.
            View child = M_AlbumActivity.this.gridRecycler.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                // Once an action mode is running, further long presses are ignored; extra cells
                // are added by taps through onClick instead.
                if (M_AlbumActivity.this.actionMode != null) {
                    return;
                }
                int position = M_AlbumActivity.this.gridRecycler.getChildAdapterPosition(child);
                // Header positions and positions past the last item make getPositionKey return
                // ",", which splits into an empty array, so only real image cells start selection
                // mode.
                if (M_AlbumActivity.this.getPositionKey(position).split(",").length > 0) {
                    M_AlbumActivity activity = M_AlbumActivity.this;
                    // Passing the activity as callback runs onCreateActionMode, which inflates the
                    // delete menu before the first cell is toggled below.
                    activity.actionMode = activity.startActionMode(activity);
                    M_AlbumActivity.this.toggleSelection(position);
                }
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder returns null when the tap hits no child, and onClick ignores null.
            M_AlbumActivity.this.onClick(M_AlbumActivity.this.gridRecycler.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Must run only once per grid setup: callers check gestureDetector for null so the activity is
     * not added twice as a touch listener.
     */
    public final void initGridTouchListeners() {
        // The activity's onInterceptTouchEvent feeds every grid touch to gestureDetector; it must
        // be created right after, before the first touch arrives.
        this.gridRecycler.addOnItemTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(this, new GestureHandler(null));
        this.gridRecycler.addOnItemTouchListener(new AlbumTouchListener(getApplicationContext(), new AlbumTouchListener.AlbumItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // GestureHandler, registered first, already turns this tap into a selection toggle
            }
        }));
    }

    /**
     * Flips one cell's selection using the section and index decoded from its adapter position;
     * for example position 4 with groups of sizes 2 and 3 decodes to section 1, index 0.
     */
    public final void toggleSelection(int position) {
        try {
            String positionKey = getPositionKey(position);
            // A header position yields an empty array here, so the index lookups below throw and
            // the catch leaves selection unchanged.
            String[] keyList = positionKey.split(",");
            DateSectionAdapter adapter = this.gridAdapter;
            int section = Integer.parseInt(keyList[0]);
            int index = Integer.parseInt(keyList[1]);
            // Unselecting deletes the key instead of storing false, so each section array's size
            // is its selected count and keyAt walks only selected items during delete.
            if (adapter.selectedItems.get(section).get(index, false)) {
                adapter.selectedItems.get(section).delete(index);
            } else {
                adapter.selectedItems.get(section).put(index, true);
            }
            // Rebinds only the touched cell so its selected look updates without redrawing the
            // grid.
            adapter.notifyItemRangeChanged(position, 1);
            // countSelected sums the selections across all sections, giving titles like "3
            // Selected".
            this.actionMode.setTitle(this.gridAdapter.countSelected() + " Selected");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        // Returning false lets the recycler keep scrolling and its children keep receiving
        // touches; the detector only observes the stream.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onFileSaved(int id, File fit) {
    }

    /**
     * Never invoked, because onInterceptTouchEvent never claims a gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onBackPressed() {
        // Back first closes the album fragment when it is visible and restores the action bar;
        // only otherwise does it leave the activity.
        Fragment current = this.fragment;
        if (current != null && current.isVisible()) {
            Log.d("*_*_*_", "fragment visible: ");
            this.actionBar.show();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this.fragment);
            transaction.commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_album);
        // Fullscreen hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        this.helper = new AppHelper(this);
        this.bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Uses the default locale, so month names in these strings follow the device language,
        // matching folderName values produced with the same format.
        this.dayFormat = new SimpleDateFormat("dd MMMM yyyy");
        this.calendar = Calendar.getInstance();
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        this.recentDates = new ArrayList<>();
        // Captured before the calendar is moved back, so this is the current day.
        this.todayDate = this.dayFormat.format(this.calendar.getTime());
        // Steps back one day at a time.
        this.calendar.add(Calendar.DATE, -1);
        this.yesterdayDate = this.dayFormat.format(this.calendar.getTime());
        this.gridRecycler = (RecyclerView) findViewById(R.id.rv_my_album);
        this.listRecycler = (RecyclerView) findViewById(R.id.rv_my_album_list);
        this.yearFormat = new SimpleDateFormat("yyyy");
        this.monthFormat = new SimpleDateFormat("MMMM");
        // Continues from yesterday, so the five entries are two to six days ago.
        for (int i = 0; i < 5; i++) {
            this.calendar.add(Calendar.DATE, -1);
            this.recentDates.add(this.dayFormat.format(this.calendar.getTime()));
        }
        // The reference year and month are today's, so this month's pictures are grouped by day.
        this.currentYear = this.yearFormat.format(new Date());
        this.currentMonth = this.monthFormat.format(new Date());
        this.noImageLayout = (LinearLayout) findViewById(R.id.ll_no_image);
        this.recyclerLayout = (LinearLayout) findViewById(R.id.ll_recycler);
        this.recyclerListLayout = (LinearLayout) findViewById(R.id.ll_recycler_list);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        this.fragmentManager = getSupportFragmentManager();
        this.actionBar = getSupportActionBar();
        ActionBar supportActionBar = this.actionBar;
        String title_text = getResources().getString(R.string.my_album_header);
        // Replaces the standard title with the custom text view below so the title can use the
        // loaded font.
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView customTextView = new TextView(this);
        customTextView.setTextSize(20.0f);
        customTextView.setTextColor(getResources().getColor(R.color.text_color_primary));
        customTextView.setTypeface(this.typeface);
        customTextView.setText(title_text);
        supportActionBar.setCustomView(customTextView);
        Drawable drawable = getResources().getDrawable(R.drawable.selector_back);
        supportActionBar.setHomeAsUpIndicator(drawable);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        // The layout's own back button is handled separately from the action bar home item.
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        // Fits as many fixed-width cells as the screen allows, never fewer than one; for a 1080 px
        // screen and a 250 px cell width the integer division gives 4 columns.
        this.columnCount = Math.max(1, getResources().getDisplayMetrics().widthPixels / getResources().getDimensionPixelSize(R.dimen.single_raw_width));
        this.gridLayoutManager = new StickyHeaderGridLayoutManager(this.columnCount);
        this.gridLayoutManager.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        this.gridRecycler.setItemAnimator(new SwipeDeleteCallback(this));
        this.gridRecycler.setLayoutManager(this.gridLayoutManager);
        this.listLayoutManager = new LinearLayoutManager(this.context);
        this.listRecycler.setLayoutManager(this.listLayoutManager);
        this.listRecycler.setItemViewCacheSize(100);
        // Images must be loaded before either view is shown, since both read albumItems or
        // albumGroups.
        loadImages();
        // When the helper reports true the list is shown; the list menu item writes true under
        // View_type and the grid item writes false.
        if (PrefHelper.isGridViewEnabled(this.context)) {
            showListView();
        } else {
            showGridView();
            // Grid touch handling is only installed here or when switching to grid later, so list
            // mode never routes touches to the detector.
            initGridTouchListeners();
        }
        // The banner is requested after a short delay, and only when the ad interval has passed
        // and the helper allows ads.
        if (AdTimeUtils.isAdIntervalPassed(this.context) && this.helper.shouldShowAds()) {
            new Handler().postDelayed(new BannerLoader(this, this.bannerContainer, AdBanners.BannerType.BANNER_SMALL), 120L);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Gathers every selected MediaItem by walking each section's selection array with keyAt,
        // which maps back to the item's index in that section.
        if (item.getItemId() == R.id.menu_delete) {
            DateSectionAdapter adapter = this.gridAdapter;
            ArrayList<MediaItem> deleteList = new ArrayList<>();
            for (int i = 0; i < adapter.selectedItems.size(); i++) {
                for (int j = 0; j < adapter.selectedItems.get(i).size(); j++) {
                    deleteList.add(adapter.sections.get(i).get(adapter.selectedItems.get(i).keyAt(j)));
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = getResources().getString(R.string.delete_confirmation);
            builder.setTitle(message);
            DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(this, deleteList);
            // Deletion itself is left to DeleteConfirmListener, which receives the collected list;
            // cancel does nothing beyond closing the dialog.
            builder.setPositiveButton("delete", deleteConfirmListener);
            NoOpDialogListener cancelListener = new NoOpDialogListener(this);
            builder.setNegativeButton("cancel", cancelListener);
            builder.show();
        }
        // Returns false for every item, including delete.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Called when the mode finishes, either from the system or from onClick after the last
        // deselection.
        this.actionMode = null;
        DateSectionAdapter adapter = this.gridAdapter;
        // Rebuilt with exactly one empty array per section so toggleSelection can index any
        // section in the next selection round.
        adapter.selectedItems = new ArrayList<>();
        for (int i = 0; i < adapter.sections.size(); i++) {
            adapter.selectedItems.add(new SparseBooleanArray());
        }
        adapter.notifyDataSetChanged();
        // Cleared here and set in onCreateActionMode, so the flag is true only while selection
        // mode is open.
        AppHelper.sharePending = false;
    }

    /**
     * Rebuilds albumItems and albumGroups from scratch on each call; callers then create a fresh
     * adapter from them.
     */
    public final void loadImages() {
        ArrayList<File> list = new ArrayList<>();
        Uri externalContent = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_data", "_display_name"};
        // Asks for the file path and display name of every external image, newest capture first.
        Cursor cursor = getContentResolver().query(externalContent, projection, null, null, "datetaken DESC");
        if (cursor != null && cursor.moveToNext()) {
            do {
                try {
                    int column_index_data = cursor.getColumnIndex("_data");
                    int column_index_name = cursor.getColumnIndex("_display_name");
                    String path = cursor.getString(column_index_data);
                    String name = cursor.getString(column_index_name);
                    // Keeps files whose text after the last dot is .jpg in any letter case and
                    // whose name starts with the prefix string with slashes removed; a path
                    // without a dot makes substring throw, and the catch skips just that row.
                    if (path.substring(path.lastIndexOf("."), path.length()).equalsIgnoreCase(".jpg") && name.startsWith(getResources().getString(R.string.file_start_name).replace("/", ""))) {
                        list.add(new File(path));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        File[] allImages = list.toArray(new File[0]);
        if (allImages != null && allImages.length > 1) {
            // Orders by file modification time, newest first, so consecutive items share a date
            // and the grouping pass below can compare with the group's first item.
            Arrays.sort(allImages, new Comparator<File>() {
                @Override
                public int compare(File file1, File f2) {
                    if (file1.lastModified() > f2.lastModified()) {
                        return -1;
                    }
                    if (file1.lastModified() < f2.lastModified()) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
        this.albumItems = new ArrayList<>();
        if (allImages != null) {
            for (File fit : allImages) {
                String path = fit.getPath();
                // This second check is case sensitive and also skips empty files, so a name ending
                // in .JPG passes the first filter but is dropped here.
                if ((path.endsWith(".jpg") || path.endsWith(".png")) && fit.length() > 0) {
                    // The Uri is built from the plain path string, with no scheme added.
                    Uri uri = Uri.parse("" + fit);
                    MediaItem item = new MediaItem();
                    item.title = fit.getName();
                    item.uri = uri;
                    // folderName holds the day of the file's modification time in dayFormat, and
                    // all grouping keys are derived from it.
                    item.folderName = this.dayFormat.format(new Date(fit.lastModified()));
                    this.albumItems.add(item);
                }
            }
        }
        this.albumGroups = new ArrayList<>();
        Log.d("_M_AlbumActivity_", "size: " + this.albumItems.size());
        ArrayList<MediaItem> items = this.albumItems;
        if (!(items == null || items.size() == 0)) {
            // Images of the reference month are grouped by day, the rest of the reference year by month, older ones by year
            ArrayList<MediaItem> dateGroups = new ArrayList<>();
            for (int i = 0; i < this.albumItems.size(); i++) {
                // The first item only starts the first group; later items close the current group
                // when their key differs from that group's first item.
                if (i != 0) {
                    // In the reference year and month the key is the full day, in other months of
                    // that year it is the month, and in other years it is the year.
                    if (this.helper.formatYear(this.albumItems.get(i).folderName).equals(this.currentYear)) {
                        if (this.helper.formatMonth(this.albumItems.get(i).folderName).equals(this.currentMonth)) {
                            if (!this.albumItems.get(i).folderName.equals(dateGroups.get(0).folderName)) {
                                this.albumGroups.add(dateGroups);
                                dateGroups = new ArrayList<>();
                            }
                        } else if (!this.helper.formatMonth(this.albumItems.get(i).folderName).equals(this.helper.formatMonth(dateGroups.get(0).folderName))) {
                            this.albumGroups.add(dateGroups);
                            dateGroups = new ArrayList<>();
                        }
                    } else if (!this.helper.formatYear(this.albumItems.get(i).folderName).equals(this.helper.formatYear(dateGroups.get(0).folderName))) {
                        this.albumGroups.add(dateGroups);
                        dateGroups = new ArrayList<>();
                    }
                }
                dateGroups.add(this.albumItems.get(i));
                // The last group is closed on the final item, since no later change in key would
                // add it.
                if (i == this.albumItems.size() - 1) {
                    this.albumGroups.add(dateGroups);
                }
            }
        }
    }

    /**
     * Shows the flat list, or the empty placeholder when no images were loaded.
     */
    public final void showListView() {
        this.recyclerListLayout.setVisibility(View.VISIBLE);
        this.recyclerLayout.setVisibility(View.GONE);
        ArrayList<MediaItem> arrayList = this.albumItems;
        if (arrayList != null && arrayList.size() > 0) {
            this.listAdapter = new AlbumAdapter(this.context, this.albumItems, new FileResultListener() {
                @Override
                public void onFileSaved(int position, File file) {
                    Toast makeText;
                    try {
                        // A missing file and a file still present after delete both end with the
                        // "Not Delete" toast.
                        if (!file.exists()) {
                            makeText = Toast.makeText(M_AlbumActivity.this.context, "Not Delete", Toast.LENGTH_SHORT);
                        } else {
                            file.delete();
                            if (!file.exists()) {
                                // Removing by position keeps albumItems in step with the adapter,
                                // which was built on the same list.
                                M_AlbumActivity.this.albumItems.remove(position);
                                Toast.makeText(M_AlbumActivity.this.context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                                M_AlbumActivity.this.listAdapter.notifyDataSetChanged();
                                // Scrolls back to the removed slot so the view stays near where
                                // the user was.
                                M_AlbumActivity.this.listLayoutManager.scrollToPosition(position);
                                if (M_AlbumActivity.this.albumItems.size() == 0) {
                                    M_AlbumActivity.this.noImageLayout.setVisibility(View.VISIBLE);
                                    return;
                                }
                                return;
                            }
                            makeText = Toast.makeText(M_AlbumActivity.this.context, "Not Delete", Toast.LENGTH_SHORT);
                        }
                        makeText.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new AlbumActivityCallback(this));
            this.listRecycler.setAdapter(this.listAdapter);
            return;
        }
        this.recyclerListLayout.setVisibility(View.GONE);
        this.noImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.recycler_item_delete, menu);
        AppHelper.sharePending = true;
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_grid_menu, menu);
        if (PrefHelper.isGridViewEnabled(this.context)) {
            menu.findItem(R.id.menu_list).setChecked(true);
        } else {
            menu.findItem(R.id.menu_grid).setChecked(true);
        }
        Log.d("*_*_*_", "onCreateOptionsMenu: ");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu did not change since onCreateActionMode.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home acts like back; the grid and list items act only when they change the stored mode,
        // so picking the current mode again does nothing.
        if (itemId != android.R.id.home) {
            if (itemId != R.id.menu_grid) {
                if (itemId == R.id.menu_list) {
                    item.setChecked(true);
                    if (!PrefHelper.isGridViewEnabled(this.context)) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                        editor.putBoolean("View_type", true);
                        editor.apply();
                        showListView();
                    }
                }
            } else {
                item.setChecked(true);
                if (PrefHelper.isGridViewEnabled(this.context)) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                    editor.putBoolean("View_type", false);
                    editor.apply();
                    // Reloads before building the grid so albumGroups reflects the current files,
                    // including any removed in list mode.
                    loadImages();
                    showGridView();
                    // Listeners are kept from an earlier grid session, so they are only added on
                    // the first switch.
                    if (this.gestureDetector == null) {
                        initGridTouchListeners();
                    }
                }
            }
        } else {
            onBackPressed();
        }
        // Every path ends in the default handling, which also handles items not matched above.
        return super.onOptionsItemSelected(item);
    }

    // Maps a grid adapter position to "section,index"; each section header takes one position
    public final String getPositionKey(int position) {
        // Counts adapter positions the same way the sectioned adapter lays them out, one header
        // then the section's items.
        int pos = 0;
        for (int i = 0; i < this.albumGroups.size(); i++) {
            pos++;
            for (int j = 0; j < this.albumGroups.get(i).size(); j++) {
                if (pos == position) {
                    return String.valueOf(i) + "," + String.valueOf(j);
                }
                pos++;
            }
        }
        // Returned for header positions and out-of-range ones; splitting it on a comma gives an
        // empty array.
        return ",";
    }

    @Override
    public void onClick(View v) {
        // Only grid cells with this id count, and only while selection mode is open; other taps
        // are ignored here.
        if (v != null && v.getId() == R.id.ll_single_raw_album_list) {
            int i = this.gridRecycler.getChildAdapterPosition(v);
            if (this.actionMode != null) {
                toggleSelection(i);
                // Deselecting the last cell ends the mode, which runs onDestroyActionMode and
                // resets all selections.
                if (this.gridAdapter.countSelected() == 0) {
                    this.actionMode.finish();
                }
            }
        }
    }

    public final void showGridView() {
        this.recyclerLayout.setVisibility(View.VISIBLE);
        this.recyclerListLayout.setVisibility(View.GONE);
        ArrayList<MediaItem> arrayList = this.albumItems;
        // With no images the whole grid area is hidden and only the placeholder shows.
        if (arrayList == null || arrayList.size() == 0) {
            this.recyclerLayout.setVisibility(View.GONE);
            this.noImageLayout.setVisibility(View.VISIBLE);
            return;
        }
        int columnWidth = this.helper.getColumnWidth(this.columnCount);
        // Gets the grouped sections plus the reference dates so it can build section headers; the
        // column width is passed twice.
        this.gridAdapter = new DateSectionAdapter(this, this.albumGroups, columnWidth, this.helper.getColumnWidth(this.columnCount), this.todayDate, this.yesterdayDate, this.currentYear, this.currentMonth, this.recentDates);
        this.gridRecycler.setAdapter(this.gridAdapter);
    }
}
