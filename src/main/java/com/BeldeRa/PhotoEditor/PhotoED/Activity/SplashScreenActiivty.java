/*
 * Runs the launch screen. It installs a process-wide crash handler, sends a report when started
 * with an error extra, keeps a daily notification scheduled and, unless a VPN is up, starts the
 * background fetches, the thirty-day version check, the update prompt and a one-time database
 * schema upgrade. After 1.5 seconds a StoragePermissionRunnable is posted. The permission
 * callbacks lead to fetchAdConfig once storage access is granted, and a denial leads to an
 * explanation dialog or a settings dialog. fetchAdConfig stores the remote ad settings in the
 * default shared preferences, then either loads an interstitial or shows SplashFragment. The
 * default preferences, the fields set in onCreate and requestCode tie these steps together.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.Application.MyApplication;
import com.BeldeRa.PhotoEditor.PhotoED.MoreApp_NotificationService.MoreApp_NotificationService;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.notification.DailyAlarmReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import app.ui.listeners.SplashAdListener;
import app.ui.listeners.StoragePermissionRunnable;
import app.moreapps.ErrorLog;
import app.moreapps.MoreAppsDatabase;
import app.moreapps.MoreAppsFetchTask;
import app.moreapps.TaskResultHandler;
import app.moreapps.PlayStoreClickListener;
import app.moreapps.UpdateCheckClickListener;
import app.common.AdTimeUtils;
import app.common.CrashReportHandler;
import app.common.AppHelper;
import app.common.PrefHelper;
import ads.AdPrefs;
import app.common.report.ErrorReportSender;
import app.album3.SplashFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SplashScreenActiivty extends AppCompatActivity {
    public static final int ZERO = 0;
    public Context context;
    public AppHelper appHelper;
    public InterstitialAd interstitialAd;
    public MyApplication app;

    /**
     * Request code 15 is shared by the storage permission request, the app settings screen and
     * both result callbacks; those callbacks ignore any other code.
     */
    public int requestCode = 15;
    public String logTag = "_*_^*_";

    public TaskResultHandler taskResultHandler;
    public PrefHelper prefHelper;
    public MoreAppsDatabase moreAppsDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before anything else in onCreate, so an uncaught exception on any thread later
        // in this method, or later in the process, goes to CrashReportHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.activity_splash_screen_actiivty);
        app = (MyApplication) getApplication();
        context = this;

        ImageView iv_appIcon = findViewById(R.id.appIcon);
        TextView tv_AppName = findViewById(R.id.appName);
        RelativeLayout ll_main = findViewById(R.id.rl_main);

        appHelper = new AppHelper(this);

        // The version 6.0 given here is the same figure the update prompt and the
        // app_version_splash check compare against below; the handler's fields (context,
        // appPackage, callback, errorLogger, application, apiKey) are read directly by the service
        // calls.
        taskResultHandler = new TaskResultHandler(app, this, this.getApplication().getPackageName(),context.getResources().getString(R.string.app_name), 6.0F);
        prefHelper = new PrefHelper();
        moreAppsDatabase = new MoreAppsDatabase(this);
        //-----error reporting-----Start----//
        if (getIntent().getBooleanExtra("is_error", false)) {
            // Runs only when the intent carries is_error set to true; nothing is sent offline,
            // over a VPN or when the message is empty.
            String message = getIntent().getStringExtra("error");
            if (appHelper.isConnectedToInternet() && message.length() > 0) {
                if (!appHelper.isVpnConnected()) {
                    // The error is logged under the same "6 " plus package tag that also prefixes
                    // the mail subject built below.
                    new ErrorLog(app.getIpAddress(), "E",
                            "6 " + getPackageName(),
                            context.getClass().toString(),
                            message, appHelper.getDeviceInfo(), "", "", "");

                    String subject = Constent_ServiceCall_Module.errorPrefix + "6 " + getPackageName();
                    StringBuilder body = new StringBuilder();
                    body.append("Package Name: " + getPackageName() + "\n");
                    body.append("Class Name: " + getClass().toString() + "\n");
                    // the account and error lines are left out when the device details fail
                    deviceDetails:
                    {
                        try {
                            body.append("Device Brand: " + Build.BRAND);
                            body.append(" Model: " + Build.MODEL);
                            body.append(" Sdk: " + Build.VERSION.RELEASE + "\n");
                        } catch (Exception e) {
                            e.printStackTrace();
                            break deviceDetails;
                        }
                        body.append("User Account: " + appHelper.getUserAccount(this) + "\n");
                        body.append("Error: " + message);
                    }
                    // If reading the device fields throws, the break lands just before this line,
                    // so the report still goes out with only the package and class lines.
                    new ErrorReportSender(subject, body.toString());
                }
            }
        }
        //-----error reporting-----end----//

        // daily notification: a service before Android O, a repeating alarm from O on
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            if(!PrefHelper.isNotificationBlocked(this)) {
                // Stopping before starting makes each launch restart the service rather than leave
                // an already running instance as it was.
                stopService(new Intent(this, MoreApp_NotificationService.class));
                startService(new Intent(this, MoreApp_NotificationService.class));
            }

        } else {
            if(!PrefHelper.isNotificationBlocked(this)) {
                Intent intent = new Intent(this, DailyAlarmReceiver.class);
                // FLAG_NO_CREATE returns null unless a broadcast PendingIntent with request code
                // 123 and a matching intent already exists, so the alarm is scheduled only once;
                // the creating call below must use the same code 123.
                boolean alarmIsWorking = (PendingIntent.getBroadcast(this, 123, intent, PendingIntent.FLAG_NO_CREATE) != null);
                if (!alarmIsWorking) {
                    Log.d(logTag, "to be working");
                    // FLAG_UPDATE_CURRENT creates the PendingIntent here, since the check above
                    // found none.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Calendar calendar = Calendar.getInstance();
                    // Moves the first trigger to 1:00:00 AM of the current day; with INTERVAL_DAY
                    // the alarm then repeats every 24 hours.
                    calendar.set(Calendar.HOUR, 1);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.AM_PM, Calendar.AM);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                } else {
                    Log.d(logTag, "Working well");
                }
            }
        }

        PrefHelper.isNotificationEnabled(this);
        // -------------notification ends---------------//

        //service calls
        // a VPN skips everything below, including the database update
        serviceCalls:
        {
            // a VPN found before the version call skips only the update prompt
            versionCheck:
            if (appHelper.isNetworkAvailable()) {
                if (appHelper.isVpnConnected()) {
                    break serviceCalls;
                }
                // Each of the three local handlers below refers to the same taskResultHandler
                // object.
                TaskResultHandler userHandler = this.taskResultHandler;
                // Each of the two fetches starts only while its first-time flag is still true
                // (true by default when never written); this method never clears either flag.
                if (Constent_ServiceCall_Module.isNetworkAvailable(userHandler.context) && !userHandler.errorLogger.isVpnConnected()
                        && PreferenceManager.getDefaultSharedPreferences(userHandler.context)
                        .getBoolean("App Installed First Time", true)) {
                    new MoreAppsFetchTask(userHandler.application.getIpAddress(), Constent_ServiceCall_Module.user(),
                            userHandler.appPackage, userHandler.callback,
                            Constent_ServiceCall_Module.userDetail, 0, 0).execute();
                }
                TaskResultHandler moreAppsHandler = this.taskResultHandler;
                if (Constent_ServiceCall_Module.isNetworkAvailable(moreAppsHandler.context) && !moreAppsHandler.errorLogger.isVpnConnected()
                        && PreferenceManager.getDefaultSharedPreferences(moreAppsHandler.context)
                        .getBoolean("More app Call first time", true)) {
                    new MoreAppsFetchTask(moreAppsHandler.application.getIpAddress(), Constent_ServiceCall_Module.more(),
                            moreAppsHandler.appPackage, moreAppsHandler.callback,
                            Constent_ServiceCall_Module.moreApps, Constent_ServiceCall_Module.itemLimit, 0).execute();
                }

                TaskResultHandler versionHandler = this.taskResultHandler;
                // The "NULL" default marks a date never stored; the first launch stores the
                // current time, so the gap computed below is zero days and the version call waits.
                if (PreferenceManager.getDefaultSharedPreferences(versionHandler.context).getString("Version call date", "NULL")
                        .equals("NULL")) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(versionHandler.context).edit();
                    editor.putString("Version call date", Constent_ServiceCall_Module.currentDateTime());
                    editor.apply();
                }
                String lastCallDate = PreferenceManager.getDefaultSharedPreferences(versionHandler.context)
                        .getString("Version call date", "NULL");
                String currentDate = Constent_ServiceCall_Module.currentDateTime();
                // This pattern must match what currentDateTime produces, or parsing fails and the
                // day count stays 0.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
                long daysSinceCall = 0L;
                try {
                    Date lastDate = format.parse(lastCallDate);
                    // Whole days between the stored and current times: a gap of 2,592,000,000 ms
                    // divided by 1000, 60, 60 and 24 gives 30. A negative gap, or a parse failure,
                    // leaves the count at 0.
                    long days = (format.parse(currentDate).getTime() - lastDate.getTime()) / 1000L / 60L / 60L / 24L;
                    if (days >= 0L) {
                        daysSinceCall = days;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The version fetch starts once at least 30 days have passed; the stored call date
                // is not changed here.
                if (daysSinceCall >= 30L && Constent_ServiceCall_Module.isNetworkAvailable(versionHandler.context)) {
                    if (versionHandler.errorLogger.isVpnConnected()) {
                        break versionCheck;
                    }
                    new MoreAppsFetchTask(versionHandler.application.getIpAddress(), Constent_ServiceCall_Module.version(),
                            versionHandler.appPackage, versionHandler.callback,
                            Constent_ServiceCall_Module.versionCode, 0, 0).execute();
                }

                // update prompt when a newer version code is stored
                try {
                    // The prompt needs a non-empty stored "Version code" above 6.0: the default
                    // "1" never shows it, "6.5" does. A non-numeric value throws and is swallowed
                    // by the catch below.
                    if (!PreferenceManager.getDefaultSharedPreferences(versionHandler.context).getString("Version code", "1")
                            .equals("") && 6.0F
                            < Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(versionHandler.context)
                            .getString("Version code", "1"))) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(versionHandler.context);
                        View dialogView = ((Activity) versionHandler.context).getLayoutInflater()
                                .inflate(R.layout.dialog_app_update, null);
                        dialogBuilder.setView(dialogView);
                        ImageView iv_update = dialogView.findViewById(R.id.iv_update_dialog);
                        TextView tv_cancel = dialogView.findViewById(R.id.dup_btnCancel);
                        TextView tv_update = dialogView.findViewById(R.id.dup_btnUpdate);
                        CheckBox cb_neverAsk = dialogView.findViewById(R.id.dup_checkBox);
                        TextView tv_description = dialogView.findViewById(R.id.dup_descrp_tv);
                        TextView tv_header = dialogView.findViewById(R.id.dup_hed_tv);
                        TextView tv_title = dialogView.findViewById(R.id.dup_tv_title);
                        AlertDialog updateDialog = dialogBuilder.create();
                        // Fully transparent, so only the inflated layout's own background shows.
                        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        iv_update.setImageResource(R.mipmap.ic_launcher);
                        tv_header.setText(versionHandler.context.getResources()
                                .getString(R.string.VersionUpdate_header, versionHandler.apiKey));
                        // Falls back to the update_message resource when no "Version details" text
                        // is stored.
                        tv_description.setText(PreferenceManager.getDefaultSharedPreferences(versionHandler.context)
                                .getString("Version details", "").equals("")
                                ? versionHandler.context.getResources().getString(R.string.update_message)
                                : PreferenceManager.getDefaultSharedPreferences(versionHandler.context)
                                .getString("Version details", ""));
                        tv_update.setOnClickListener(new PlayStoreClickListener(versionHandler, updateDialog));
                        tv_cancel.setOnClickListener(new UpdateCheckClickListener(versionHandler, cb_neverAsk, updateDialog));
                        // Not cancelable, so a back press or a tap outside doesn't close it; only
                        // the button listeners handle it.
                        updateDialog.setCancelable(false);
                        // The dialog is still built when the user chose never to be asked; it is
                        // just not shown.
                        if (!PreferenceManager.getDefaultSharedPreferences(versionHandler.context)
                                .getBoolean("Never ask for updates", false)) {
                            updateDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs whether or not the network block ran. With the default "1", 1.0 < 6.0 stores
            // "6" and raises DB_update_call; on later launches 6.0 < 6.0 is false, so the schema
            // upgrade is requested once for this version.
            if (Float.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("app_version_splash", "1"))
                    < 6.0F) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("app_version_splash", String.valueOf(6));
                editor.apply();
                SharedPreferences.Editor dbEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                dbEditor.putBoolean("DB_update_call", true);
                dbEditor.apply();
            }

            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("DB_update_call", false)) {
                MoreAppsDatabase database = this.moreAppsDatabase;
                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                ArrayList<String> existingTables = new ArrayList<>();
                // Lists the existing tables; android_metadata is skipped so it never counts as one
                // of the app's own tables.
                Cursor cursor = readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                while (cursor.moveToNext()) {
                    String tableName = cursor.getString(0);
                    if (tableName.equals("android_metadata")) {
                        continue;
                    }
                    existingTables.add(tableName);
                }
                cursor.close();
                // create the tables that are missing
                for (int table = 0; table < database.tableNames.length; table++) {
                    if (!existingTables.contains(database.tableNames[table])) {
                        readableDatabase.execSQL(database.createSqlStatements[table]);
                    }
                }
                // add the columns that are missing
                SQLiteDatabase columnsDatabase = database.getReadableDatabase();
                // columnNameGroups[i] and columnTypeGroups[i] list the columns of tableNames[i],
                // so all three must stay index-aligned.
                for (int table = 0; table < database.columnNameGroups.length; table++) {
                    // The unfiltered query only serves to read the table's column names; its
                    // cursor is closed before any ALTER runs.
                    Cursor columnsCursor = columnsDatabase.query(database.tableNames[table], null, null, null, null, null, null);
                    String[] columnNames = columnsCursor.getColumnNames();
                    columnsCursor.close();
                    for (int column = 0; column < database.columnNameGroups[table].length; column++) {
                        if (Arrays.asList(columnNames).contains(database.columnNameGroups[table][column])) {
                            Log.d("tag", "checkData:  present");
                        } else {
                            // The type text is appended straight after the column name with no
                            // separator added, so each entry must carry its own leading space.
                            columnsDatabase.execSQL("ALTER TABLE " + database.tableNames[table] + " ADD COLUMN "
                                    + database.columnNameGroups[table][column] + database.columnTypeGroups[table][column]);
                        }
                    }
                }
                // Cleared only after every table and column is handled, so an exception above
                // leaves the flag set and the upgrade runs again on the next launch.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putBoolean("DB_update_call", false);
                editor.apply();
            }
        }
        //service calls end

        Handler handler = new Handler();
        // The permission step starts 1.5 seconds after onCreate, leaving the splash layout on
        // screen meanwhile; a Handler made here posts to the main thread's looper.
        handler.postDelayed(new StoragePermissionRunnable(this), 1500);
    }

    public void showSplashFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up the "frag_tag" tag makes repeated calls reuse the fragment instead of adding
        // a second one into fl_container.
        SplashFragment splashFragment = (SplashFragment) fragmentManager.findFragmentByTag("frag_tag");
        if (splashFragment == null) {
            splashFragment = new SplashFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_container, splashFragment, "frag_tag");
            // commitAllowingStateLoss lets this run from network or ad callbacks that may arrive
            // after the activity's state was saved, where commit would throw.
            transaction.commitAllowingStateLoss();
        }
        // The show transaction runs on every call, including for a fragment that was just added.
        FragmentTransaction showTransaction = fragmentManager.beginTransaction();
        showTransaction.show(splashFragment);
        showTransaction.commitAllowingStateLoss();

    }

    /**
     * Static and given the activity, so the request callbacks can reach its fields. Ad sequence
     * "2", or an ad interval that has not yet passed, skips the interstitial and goes straight to
     * the splash fragment.
     */
    public static void loadInterstitialAd(SplashScreenActiivty actiivty) {
        if (AdPrefs.getAdShowSequence(actiivty.context).equalsIgnoreCase("2") || !AdTimeUtils.isAdIntervalPassed(actiivty.context)) {
            actiivty.showSplashFragment();
            return;
        }
        // A new InterstitialAd is created on every call that passes the checks above.
        actiivty.interstitialAd = new InterstitialAd(actiivty);
        actiivty.interstitialAd.setAdUnitId(AdPrefs.getAdMobInterId(actiivty.context));
        actiivty.interstitialAd.loadAd(new AdRequest.Builder().build());
        // SplashAdListener is attached only when the ad has no listener, and only after loadAd has
        // already been called.
        if (actiivty.interstitialAd.getAdListener() != null) {
            return;
        }
        actiivty.interstitialAd.setAdListener(new SplashAdListener(actiivty));
    }

    public final void fetchAdConfig() {
        if (appHelper.isNetworkAvailable()) {
            // The config URL comes from the ad_config string resource; with no network the request
            // is skipped and the splash fragment appears after 1.5 seconds instead.
            String url = getResources().getString(R.string.ad_config);
            ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder(url);
            requestBuilder.setPriority(Priority.HIGH);
            ANRequest request = requestBuilder.build();
            JSONObjectRequestListener listener = new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // the ad settings are stored under the keys AdPrefs and AppOpenManager read
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    for (String key : new String[]{"key_is_ad_show", "key_is_live_mode", "ad_show_sequence", "admob_banner",
                            "fb_banner", "admob_inter", "fb_inter", "admob_reward", "fb_rectangle", "admob_app_open"}) {
                        // Keys missing from the response keep their previously stored values;
                        // present ones are stored as strings, whatever their JSON type.
                        if (response.has(key)) {
                            editor.putString(key, response.optString(key));
                        }
                    }
                    editor.apply();
                    // Called after apply(), which updates the in-memory preferences at once, so
                    // the ad step sees the new settings.
                    loadInterstitialAd(SplashScreenActiivty.this);
                }

                @Override
                public void onError(ANError anError) {
                    // A failed config request still moves on, showing the splash fragment without
                    // an ad.
                    showSplashFragment();
                }
            };
            // queue the request on the networking executors
            request.getAsJSONObject(listener);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSplashFragment();
                }
            }, 1500);
        }
    }

    public final void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permission));
        builder.setMessage(getString(R.string.storage_permission));
        builder.setCancelable(true);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Asks for storage access again with requestCode, so the answer comes back to
                // onRequestPermissionsResult.
                AppHelper.requestStoragePermission(SplashScreenActiivty.this, SplashScreenActiivty.this.requestCode);
            }
        };
        builder.setPositiveButton("ok", okListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Declining closes the activity and ends the whole process, so the app does not
                // continue without storage access.
                SplashScreenActiivty.this.finish();
                System.exit(0);
            }
        };
        builder.setNegativeButton("Cancel", cancelListener);
        builder.show();
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent intent) {
        super.onActivityResult(request, resultCode, intent);
        // Only the return from the settings screen opened by showStorageSettingsDialog carries
        // this code.
        if (request == this.requestCode) {
            // Without storage access it asks again for both the camera and storage permissions;
            // otherwise loading carries on with the ad config.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, this.requestCode);
                return;
            }
            fetchAdConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int request, String[] permissions, int[] grantResults) {
        if (request == this.requestCode) {
            try {
                // Only the first grant result is read. An interrupted request (an empty result
                // array) counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchAdConfig();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    showStoragePermissionDialog();
                } else {
                    // Otherwise the system will not prompt again, so only the app settings screen
                    // can grant access.
                    showStorageSettingsDialog(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showStorageSettingsDialog(final int request) {
        // Re-checks the rationale, so this dialog appears only when the system will no longer show
        // the prompt.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission));
            builder.setMessage(getString(R.string.grant_storage_settings));
            builder.setCancelable(true);
            DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", SplashScreenActiivty.this.getPackageName(), null));
                    // Started for a result with the same request code, so onActivityResult checks
                    // the permission again when the user comes back.
                    SplashScreenActiivty.this.startActivityForResult(intent, request);
                    Toast.makeText(SplashScreenActiivty.this, SplashScreenActiivty.this.getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                }
            };
            builder.setPositiveButton("ok", settingsListener);
            DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Cancel only closes the dialog; nothing else is scheduled here, so the splash
                    // stays on screen without moving on.
                    dialogInterface.dismiss();
                }
            };
            builder.setNegativeButton("Cancel", dismissListener);
            builder.show();
        }
    }

}
