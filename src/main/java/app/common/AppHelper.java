/*
 * Instance helpers wrap a Context given at construction. They use it for connectivity checks,
 * account lookup, sharing through the media store or a FileProvider, screen metrics and error
 * logging. Static members hold the share-selection flag and the storage permission request.
 * Sharing a bitmap first inserts it into the media store, then passes the returned content Uri to
 * shareImage. Error reports build an ErrorLog, which posts itself when created.
 */
package app.common;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.model.TextIndex;
import app.moreapps.ErrorLog;
import ads.AdPrefs;

/**
 * Shared helpers: network state, storage permission, sharing, package checks, screen sizes,
 * album date parts and error reports.
 */
public class AppHelper {

    /**
     * Set while the album is in share-selection mode.
     */
    public static boolean sharePending = false;

    /**
     * Used by every instance method except those that take their own Context parameter.
     */
    public Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * True when WRITE_EXTERNAL_STORAGE is held; otherwise requests it with requestCode and
     * returns false (the caller continues in onRequestPermissionsResult).
     */
    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The result arrives asynchronously, so a false return only means the request was made,
        // not that it was denied.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    public boolean isNetworkAvailable() {
        // Delegates to the service module's own check instead of the ConnectivityManager logic
        // below.
        return Constent_ServiceCall_Module.isNetworkAvailable(context);
    }

    /**
     * True when the active network is connected or about to be.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public boolean isVpnConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any network with the VPN transport counts, whether active or not; networks whose
        // capabilities come back null are skipped.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    public String getDeviceInfo() {
        // One line of brand, model and Android release, sent as the Device field of error reports.
        return "Device Brand: " + Build.BRAND + " Model: " + Build.MODEL + " Sdk: " + Build.VERSION.RELEASE;
    }

    /**
     * The first account whose name is an e-mail address, or "" when none can be read.
     */
    public String getUserAccount(Context context) {
        try {
            // Reading accounts can throw SecurityException without the needed permission; the
            // exception is caught and the empty result is returned.
            for (Account account : AccountManager.get(context).getAccounts()) {
                // Accounts are checked in the order AccountManager returns them, and the first
                // matching name wins.
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stores the bitmap in the media store and shares it; a failure is shown on the view.
     */
    public void shareBitmap(Bitmap bitmap, View view) {
        // insertImage returns the new content Uri as a string, or null on failure. The title
        // carries the current time so that repeated shares get distinct names.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "Image_" + System.currentTimeMillis(), null);
        if (uri == null) {
            showMessage(view, "Unable to share image");
            return;
        }
        shareImage(uri, view.getContext());
    }

    /**
     * Shares a content Uri as it is, and a plain file path through the app's FileProvider.
     */
    public void shareImage(String path, Context context) {
        Uri uri = Uri.parse(path);
        // A bare file path parses with a null scheme and is wrapped through the app's FileProvider
        // authority. Strings that already carry a scheme are sent as parsed.
        if (uri.getScheme() == null) {
            uri = FileProvider.getUriForFile(context, "com.BeldeRa.PhotoEditor.PhotoED.provider", new File(path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content or FileProvider Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    public void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Sends the error to the error log with the request text and status held in index.
     */
    public void sendErrorReport(String ip, String error, String where, TextIndex index) {
        // Fields in order: address, type "E", an app tag of "6 " plus the package name, place,
        // message, and device info. Next come the index's text and its number as text, both blank
        // when index is null, and then an empty third detail.
        new ErrorLog(ip, "E", "6 " + context.getPackageName(), where, error, getDeviceInfo(),
                index == null ? "" : index.text, index == null ? "" : String.valueOf(index.index), "");
    }

    /**
     * Year part ("yyyy") of a "dd MMMM yyyy" date; the input itself when it does not parse.
     */
    public String formatYear(String date) {
        return reformat(date, "yyyy");
    }

    /**
     * Month name ("MMMM") of a "dd MMMM yyyy" date; the input itself when it does not parse.
     */
    public String formatMonth(String date) {
        return reformat(date, "MMMM");
    }

    private String reformat(String date, String pattern) {
        try {
            // Both formatters use the default locale, so the month name in the input must be in
            // that language. New formatters are built on every call.
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("dd MMMM yyyy").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Screen width split into equal columns.
     */
    public int getColumnWidth(int columns) {
        // Integer division drops the remainder: a 1080-pixel screen gives 270 with 4 columns and
        // 154 with 7. Zero columns throws ArithmeticException.
        return getScreenWidth() / columns;
    }

    /**
     * The stored ad switch ("key_is_ad_show").
     */
    public boolean shouldShowAds() {
        // The match ignores case, so "TRUE" also enables ads; any other stored text disables them.
        return AdPrefs.getAdShowFlag(context).equalsIgnoreCase("true");
    }

    public int getScreenWidth() {
        // Pixel width from the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
