/*
 * Lists other apps in a grid, filled from a local SQLite cache or, failing that, from a paged
 * network fetch. onCreate sets up the views and the grid and loads the cached list. It then calls
 * loadApps directly, or waits for the storage permission result to call it. loadApps either shows
 * the cached list or starts a MoreAppsFetchTask, and fetchNextPage requests the page after the
 * items already held. Every fetch reports to onResult, which parses the JSON, caches each app
 * through cacheCurrentApp, and either attaches a new adapter or refreshes the current one,
 * depending on loadState.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.AppHelper;
import app.model.AppItem;
import app.model.TextIndex;
import app.album.MoreAppsAdapter;
import app.moreapps.GrantAccessListener;
import app.moreapps.MoreAppsDatabase;
import app.moreapps.MoreAppsFetchTask;
import app.moreapps.RequestPermissionClickListener;
import app.ui.listeners.MoreAppsBackListener;
import app.ui.listeners.MoreAppsRefreshListener;
import app.ui.listeners.MoreAppsScrollListener;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.Application.MyApplication;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppsActivity extends AppCompatActivity implements MoreAppsFetchTask.ResultCallback {

    public RecyclerView recyclerView;

    /**
     * loadMode and refreshMode are only compared with loadState, to tell onResult whether to build
     * a new adapter or refresh the existing one. Their values matter only in being different.
     */
    public int loadMode = 51;
    /**
     * Overwritten with 4 or 6 by getSpanCount. The starting value is kept only for orientations
     * other than portrait and landscape.
     */
    public int spanCount = 251;
    public int refreshMode = 60;
    /**
     * Offset sent with each fetch. onResult adds one per parsed item, including items that are
     * left out of appList for lacking an icon.
     */
    public int loadedCount = 0;
    public int loadState;
    public int itemWidth;
    public int itemHeight;

    public String appPackage;

    /**
     * Set true once a list is shown or a non-empty reply arrives, and false after a "no record
     * found" reply.
     */
    public boolean hasData = false;

    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout noInternetLayout;

    public GridLayoutManager gridLayoutManager;

    public AppItem currentApp;
    public MoreAppsAdapter adapter;
    public AppHelper networkHelper;
    public ArrayList<AppItem> appList;

    public MyApplication app;
    public MoreAppsDatabase dbHelper;
    public MoreAppsFetchTask fetchTask;
    /**
     * Set to this activity in onCreate, so every fetch task delivers its result to onResult.
     */
    public MoreAppsFetchTask.ResultCallback fetchCallback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constent_ServiceCall_Module.permissionRequestCode) {
            // Only the first requested permission is checked, and an interrupted request (no
            // results) counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadApps();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Snackbar makeSnackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.permission), Snackbar.LENGTH_INDEFINITE);
                makeSnackbar.setActionTextColor(Color.RED);
                makeSnackbar.setAction("OK", new RequestPermissionClickListener(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Constent_ServiceCall_Module.permissionRequestCode));
                View view = makeSnackbar.getView();
                TextView textView = view.findViewById(R.id.snackbar_text);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTypeface(Typeface.SERIF);
                makeSnackbar.show();
            } else {
                Snackbar makeSnackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.grant_storage), Snackbar.LENGTH_INDEFINITE);
                View view = makeSnackbar.getView();
                TextView textView = view.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                textView.setTypeface(Typeface.SERIF);
                makeSnackbar.setAction("Go", new GrantAccessListener(this));
                makeSnackbar.setActionTextColor(Color.RED);
                makeSnackbar.show();
            }
        }
    }

    /**
     * Any cached item skips the network and shows the list at once. With an empty list, no
     * connectivity shows the no-internet layout. A connection without a VPN starts the first fetch
     * in loadMode. A VPN connection only shows an error toast.
     */
    public void loadApps() {
        if (appList.size() == 0) {
            if (!Constent_ServiceCall_Module.isNetworkAvailable(this)) {
                noInternetLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                return;
            } else if (!networkHelper.isVpnConnected()) {
                refreshLayout.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadState = loadMode;
                // The offset is loadedCount and the page size is
                // Constent_ServiceCall_Module.itemLimit. The JSON comes back through
                // fetchCallback.
                fetchTask = new MoreAppsFetchTask(app.getIpAddress(), Constent_ServiceCall_Module.more(), appPackage, fetchCallback, Constent_ServiceCall_Module.moreApps, Constent_ServiceCall_Module.itemLimit, loadedCount);
                fetchTask.execute();
                return;
            } else {
                Toast.makeText(app, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached when appList already holds items, as after a successful read from the database
        // cache.
        hasData = true;
        noInternetLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new MoreAppsAdapter(this, appList, itemWidth, itemHeight);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_apps);
        app = (MyApplication) getApplication();
        recyclerView = (RecyclerView) findViewById(R.id.aa_lvAssignApp);
        progressBar = (ProgressBar) findViewById(R.id.aa_pbAssignAppList);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_r_moreapp);
        noInternetLayout = (LinearLayout) findViewById(R.id.ln_no_internet);
        networkHelper = new AppHelper(this);
        appList = new ArrayList<>();
        dbHelper = new MoreAppsDatabase(this);
        fetchCallback = this;
        appPackage = getIntent().getStringExtra("app_package");
        recyclerView.setVisibility(View.GONE);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        // The span count depends on the current orientation, so the grid gets 4 or 6 columns each
        // time the activity is created.
        gridLayoutManager = new GridLayoutManager(this, getSpanCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Cell width divides the screen width by the span plus 0.8, which leaves spare room. For
        // example, 1080 px in portrait gives 1080 / 4.8 = 225, and the height is 225 + 112 = 337,
        // about one and a half times the width.
        itemWidth = (int) (displayMetrics.widthPixels / (getSpanCount() + 0.8));
        itemHeight = itemWidth + (itemWidth / 2);
        // A failed cache read is only logged. appList then stays the empty list created above, so
        // loadApps turns to the network.
        try {
            appList = dbHelper.getAllApps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without storage permission the apps load once it is granted (onRequestPermissionsResult).
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Constent_ServiceCall_Module.permissionRequestCode);
        } else {
            loadApps();
        }
        // These listeners are attached after the first load has started, and each receives this
        // activity.
        findViewById(R.id.iv_back).setOnClickListener(new MoreAppsBackListener(this));
        refreshLayout.setOnRefreshListener(new MoreAppsRefreshListener(this));
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setOnScrollListener(new MoreAppsScrollListener(this));
    }

    /**
     * Stores currentApp in the More_Apps table unless a matching row says it is stored. The loop
     * keeps the third column of the last row with the same Assignapp_ID. With no matching row, id
     * stays empty and the app is inserted, so an id already stored with a non-empty third column
     * is not inserted twice.
     */
    public void cacheCurrentApp() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final String sql = "select * from More_Apps where Assignapp_ID=?";
        // The id is bound as a query argument instead of being joined into the SQL text.
        final Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(currentApp.appId)});
        String id;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getString(2);
            } while (cursor.moveToNext());
        } else {
            id = "";
        }
        cursor.close();
        // an empty value means the app is not stored yet
        if (id.equals("")) {
            dbHelper.insertApp(currentApp);
        }
    }

    /**
     * Asks for the page after the items held; onResult adds it to the adapter (refreshMode).
     */
    public void fetchNextPage() {
        // loadedCount is reset to the number of items in appList before onResult counts upward
        // from it again.
        loadedCount = appList.size();
        // refreshMode makes onResult notify the existing adapter, so this expects an adapter set
        // by an earlier load.
        loadState = refreshMode;
        fetchTask = new MoreAppsFetchTask(app.getIpAddress(), Constent_ServiceCall_Module.more(), appPackage, fetchCallback, Constent_ServiceCall_Module.moreApps, Constent_ServiceCall_Module.itemLimit, loadedCount);
        fetchTask.execute();
    }

    @Override
    public void onResult(String json, String action, TextIndex index) {
        try {
            // The server signals an empty page with a JSON string literal, quotes included,
            // compared ignoring case. The toast appears only when nothing was loaded before, so
            // reaching past the last page stays silent.
            if (json.equalsIgnoreCase("\"no record found\"")) {
                hasData = false;
                if (loadedCount == 0) {
                    Toast.makeText(this, "No assign Apps", Toast.LENGTH_SHORT).show();
                }
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                hasData = true;
                JSONArray jsonArray = new JSONArray(json);
                int count = 0;
                while (count < jsonArray.length()) {
                    JSONObject jsonObject = jsonArray.getJSONObject(count);
                    String assignAppID = jsonObject.getString("Assignapp_ID");
                    String assignAppName = jsonObject.getString("App_Name");
                    String assignAppPackage = jsonObject.getString("Assignapp_Package");
                    String assignAppIcone = jsonObject.getString("App_Icon");
                    String assignAppDesc = jsonObject.getString("Description");
                    currentApp = new AppItem(assignAppID, assignAppName, assignAppPackage, assignAppIcone, assignAppDesc);
                    // Items with an empty icon stay out of the grid but are still cached and
                    // counted in loadedCount.
                    if (!assignAppIcone.equals("")) {
                        appList.add(currentApp);
                    }
                    cacheCurrentApp();
                    loadedCount += 1;
                    count++;
                }
                // On the first load, a new adapter is built over appList and attached. On a
                // next-page fetch, the existing adapter is only told that its list has grown.
                if (loadState == loadMode) {
                    adapter = new MoreAppsAdapter(this, appList, itemWidth, itemHeight);
                    recyclerView.setAdapter(adapter);
                } else if (loadState == refreshMode) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Hidden after both an empty reply and a filled one.
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            networkHelper.sendErrorReport(app.getIpAddress(), e.toString(), "MoreAppActivity OnTaskComplete", index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for the settings request code is handled.
        if (requestCode != Constent_ServiceCall_Module.settingsRequestCode) {
            return;
        }
        // With camera and storage both granted, the activity starts itself again with the same
        // "app_package" extra and finishes, so onCreate runs with the permissions in place.
        // Otherwise both permissions are requested again, and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MoreAppsActivity.class).putExtra("app_package", appPackage));
            finish();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, Constent_ServiceCall_Module.permissionRequestCode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts as back. The super call still runs and its value is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns 4 in portrait and 6 in landscape, storing the choice in spanCount. Any other
     * orientation returns spanCount unchanged.
     */
    public final int getSpanCount() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? spanCount = 4 : orientation == Configuration.ORIENTATION_LANDSCAPE ? spanCount = 6 : spanCount;
    }
}
