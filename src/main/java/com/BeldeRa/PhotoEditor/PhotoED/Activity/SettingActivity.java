/*
 * Builds the settings screen. It binds the views, hides optional entries according to boolean
 * resources, and sends every click through one switch in onClick. Clicks open email feedback,
 * store pages, sharing, the more-apps screen, the privacy link or a save-path dialog, and the
 * remove-ad entry starts a rewarded ad load. The stored save path is shown on create and read
 * again on resume, so a path changed elsewhere shows up when the screen returns. One
 * non-cancelable ProgressDialog, built in onCreate, is shared by the rewarded ad load and
 * onDestroy.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.common.AdTimeUtils;
import app.common.AppHelper;
import app.common.PrefHelper;
import ads.AdBanners;
import ads.AdPrefs;
import ads.BannerLoader;
import app.ui.listeners.SettingsBackListener;
import app.ui.listeners.PathPickerDialogListener;
import app.ui.listeners.ResetPathDialogListener;
import app.ui.listeners.NotificationToggleListener;
import app.ui.listeners.SettingsRewardCallback;
import app.storage.PathPreferences;
import app.storage.StoragePaths;
import app.moreapps.AppPrefs;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView tvVersionName;
    public LinearLayout bannerContainer;
    public SwitchCompat switchNotification;
    public Context context;
    public TextView tvUpdateCheck, tvNewVersion;
    public TextView tvRateUs;
    public TextView tvPrivacyPolicy;
    public TextView tvMoreApp;
    public TextView tvSelectPath;
    public TextView tvSuggest;
    public LinearLayout llRemoveAd;
    public LinearLayout llNotification;
    /**
     * Used for the network check before the delayed banner and again before a rewarded ad request.
     */
    public AppHelper connectivityHelper;
    /**
     * Four views that share this activity as click listener and are wired in one loop instead of
     * one by one.
     */
    public View[] clickViews;
    /**
     * Kept between clicks so a later click can see whether an ad is already loaded.
     */
    public RewardedAd rewardedAd;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        tvSelectPath = findViewById(R.id.tv_select_path);
        llNotification = findViewById(R.id.ll_notification);
        switchNotification = findViewById(R.id.switch_notification);
        tvVersionName = findViewById(R.id.tv_version_name);
        tvUpdateCheck = findViewById(R.id.tv_update_check);
        tvNewVersion = findViewById(R.id.tv_new_version);
        tvMoreApp = findViewById(R.id.tv_more_app);
        tvSuggest = findViewById(R.id.tv_suggest);
        tvRateUs = findViewById(R.id.tv_rate_us);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        llRemoveAd = findViewById(R.id.ll_remove_ad);
        bannerContainer = findViewById(R.id.banner_container);

        tvMoreApp.setOnClickListener(this);
        tvSuggest.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        llRemoveAd.setOnClickListener(this);

        connectivityHelper = new AppHelper(context);

        // Must be built here, because onDestroy dismisses it without a null check and
        // loadRewardedAd shows it.
        progressDialog = new ProgressDialog(SettingActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // A false flag sets the entry to GONE, so it takes no space and cannot be clicked, even
        // though its listener was attached above.
        if (!getResources().getBoolean(R.bool.is_share_app_active)) {
            tvSuggest.setVisibility(View.GONE);
        }
        if (!getResources().getBoolean(R.bool.is_rate_us_active)) {
            tvRateUs.setVisibility(View.GONE);
        }
        if (!getResources().getBoolean(R.bool.is_more_app_active)) {
            tvMoreApp.setVisibility(View.GONE);
        }

        // Each slot must be filled with a view that exists, or the loop below throws on a null
        // entry; tv_update_check is also held in tvUpdateCheck for the drawable change.
        clickViews = new View[4];
        clickViews[0] = findViewById(R.id.tv_feedback);
        clickViews[1] = llNotification;
        clickViews[2] = findViewById(R.id.ll_save_path);
        clickViews[3] = findViewById(R.id.tv_update_check);
        for (View clickView : clickViews) {
            clickView.setOnClickListener(this);
        }

        // Back is handled by its own listener, not by the switch in onClick.
        findViewById(R.id.iv_back).setOnClickListener(new SettingsBackListener(this));

        // A non-empty value means a newer version is available
        if (!AppPrefs.getAppPackageName(context).equals("")) {
            // Only the right-hand drawable is set; each 0 leaves that side without a drawable.
            tvUpdateCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vec_one, 0);
            tvNewVersion.setVisibility(View.VISIBLE);
        }
        tvSelectPath.setText(PathPreferences.getStoredPath(this));
        switchNotification.setChecked(PrefHelper.isNotificationEnabled(this));
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // it.
        switchNotification.setOnCheckedChangeListener(new NotificationToggleListener(this));

        tvVersionName.setText("Version 6");

        // The network is checked only when the ad interval has passed, because && stops at the
        // first false.
        if (AdTimeUtils.isAdIntervalPassed(context) && connectivityHelper.isNetworkAvailable()) {
            // Load the banner after a short delay
            new Handler().postDelayed(new BannerLoader(SettingActivity.this, bannerContainer, AdBanners.BannerType.BANNER_RECTANGLE), 120L);
        }

    }

    /**
     * Only passes the result on; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the path again, since the path dialogs or another screen may have changed it while
        // this one was paused.
        if (tvSelectPath != null)
            tvSelectPath.setText(PathPreferences.getStoredPath(this));
    }

    @Override
    public void onDestroy() {
        // A rewarded ad still loading leaves no dialog behind, and is not shown on this screen.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        Toast t;
        // Views whose id has no case here are ignored.
        switch (v.getId()) {
            case R.id.tv_feedback:
                // The greeting is followed by four line breaks, which leaves blank lines for the
                // user's text above the device line, e.g. "Hello Admin,\n\n\n\nDevice: brand,
                // Model: model, Sdk: 13".
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Hello Admin,");
                stringBuilder.append("\n");
                stringBuilder.append("\n");
                stringBuilder.append("\n");
                stringBuilder.append("\n");
                try {

                    stringBuilder.append("Device: " + Build.BRAND + ",");
                    stringBuilder.append(" Model: " + Build.MODEL + ",");
                    stringBuilder.append(" Sdk: " + Build.VERSION.RELEASE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A mailto URI with ACTION_VIEW targets mail apps; the address comes from the
                // email_to string resource.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mailto:" + getResources().getString(R.string.email_to)));
                try {
                    intent.putExtra("android.intent.extra.SUBJECT", "Feedback to " + getResources().getString(R.string.app_name) + " v6");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback subject without the version suffix.
                    intent.putExtra("android.intent.extra.SUBJECT", "Feedback to " + getResources().getString(R.string.app_name));
                }
                intent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
                // If no app can handle the intent, the exception is caught and a toast shown
                // instead of crashing.
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    t = Toast.makeText(this, "No email app installed in your device.", Toast.LENGTH_SHORT);
                    t.show();
                }

                break;
            case R.id.tv_update_check:
                // An empty stored name opens this app's own store listing; otherwise the listing
                // of the stored package name is opened.
                if (AppPrefs.getAppPackageName(context).equals("")) {
                    i = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    i = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + AppPrefs.getAppPackageName(context)));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                break;
            case R.id.tv_more_app:
                i = new Intent(this, MoreAppsActivity.class);
                // The receiving screen gets this app's package under the "app_package" key.
                i.putExtra("app_package", getPackageName());
                startActivity(i);
                break;
            case R.id.tv_rate_us:
                Intent like = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                Log.d("_Main_actvt_", "package:" + getPackageName() + " path:" + getPackageCodePath() + " res:" + getPackageResourcePath());
                like.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(like);
                break;
            case R.id.tv_suggest:
                // The share text is the share_link resource with the package name appended
                // directly, with no separator.
                String shareBody = getResources().getString(R.string.share_link) + getPackageName();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The send intent is wrapped in a chooser, so the user always picks the target
                // app.
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                Intent chooser = Intent.createChooser(share, "Share link!");
                startActivity(chooser);
                break;
            case R.id.tv_privacy_policy:

                i = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.privacy_policy_link)));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.ll_save_path:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(R.layout.confirm_dialog, null);
                dialog.setView(dialogView);
                ((TextView) dialogView.findViewById(R.id.tv_save_path)).setText(StoragePaths.defaultPath);

                // The reset button is offered only when the stored path differs from the default.
                if (!PathPreferences.getStoredPath(this).equals(StoragePaths.defaultPath)) {
                    dialog.setNeutralButton("Use default path", new ResetPathDialogListener(this));
                }
                // A null listener lets the button just dismiss the dialog.
                dialog.setNegativeButton("cancel", null);
                dialog.setPositiveButton("Change path", new PathPickerDialogListener(this));
                dialog.create().show();
                break;

            case R.id.ll_remove_ad:
                // Three outcomes: no network gives the no_internet toast, a network type other
                // than the three listed gives the ad_load_fail toast, and otherwise an ad load
                // starts.
                if (connectivityHelper.isNetworkAvailable()) {
                    // Rewarded ads are only offered for these ad network types
                    if (AdPrefs.getAdNetwork(context).equalsIgnoreCase("1") || AdPrefs.getAdNetwork(context).equalsIgnoreCase("3") || AdPrefs.getAdNetwork(context).equalsIgnoreCase("4")) {
                        loadRewardedAd();
                    } else {
                        t = Toast.makeText(context, getResources().getString(R.string.ad_load_fail), Toast.LENGTH_SHORT);
                        t.show();
                    }
                } else {
                    t = Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    t.show();
                }
                break;

        }
    }

    /**
     * Gets its result through callbacks: the load either shows the ad, starts over, or just closes
     * the wait dialog.
     */
    public final void loadRewardedAd() {
        // A new request is made only when there is no ad yet or the current one is not loaded;
        // otherwise the method returns without doing anything.
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            rewardedAd = new RewardedAd(context, AdPrefs.getRewardedAdUnitId(context));

            // Shown before the request. Both load callbacks and onDestroy dismiss it, so it never
            // outlives a finished request or this screen.
            progressDialog.show();
            rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    super.onRewardedAdLoaded();
                    // Once the activity is destroyed, onDestroy has already dismissed the dialog,
                    // and nothing is shown on the dead screen.
                    if (isDestroyed()) {
                        return;
                    }
                    progressDialog.dismiss();
                    // If the ad reports it is not loaded, the method is called again, which makes
                    // a new ad and shows the dialog again.
                    if (rewardedAd != null && rewardedAd.isLoaded()) {
                        // The reward callback gets this activity, so the reward outcome is handled
                        // outside this class.
                        SettingsRewardCallback adCallback = new SettingsRewardCallback(SettingActivity.this);
                        rewardedAd.show(SettingActivity.this, adCallback);
                    } else {
                        loadRewardedAd();
                    }
                }

                @Override
                public void onRewardedAdFailedToLoad(int i) {
                    super.onRewardedAdFailedToLoad(i);
                    progressDialog.dismiss();
                }
            });

        }
    }

}
