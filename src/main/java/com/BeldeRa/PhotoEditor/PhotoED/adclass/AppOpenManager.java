/*
 * Shows a full-screen app-open ad when the app process comes to the foreground, and loads one
 * ahead of time. The constructor registers the manager for both activity callbacks and process
 * lifecycle events. The activity callbacks keep currentActivity pointing at the newest started or
 * resumed activity. loadAd and onStart both rely on that activity as their context. onStart shows
 * the cached ad or, failing that, asks loadAd for one.
 */
package com.BeldeRa.PhotoEditor.PhotoED.adclass;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.BeldeRa.PhotoEditor.PhotoED.Application.MyApplication;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AppOpenCallback;
import ads.AdPrefs;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so it is one flag for the whole process; onStart reads it before showing, and
     * nothing in this class sets it.
     */
    public static boolean isShowingAd;
    /**
     * Set only by the load callback; while it is non-null, loadAd returns at once.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Newest started or resumed activity, or null after any activity is destroyed; it supplies the
     * preferences context and hosts the shown ad.
     */
    public Activity currentActivity;
    public final MyApplication myApplication;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        Log.d("AppOpenManager", "AppOpenManager: ");
        // Observe the process lifecycle to get app-wide start events
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Do not load an ad if an unused one is already available.
        if (appOpenAd != null) {
            return;
        }

        // A failed load leaves appOpenAd null, so the next onStart that cannot show calls loadAd
        // again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        Context context = currentActivity;
        // When the live-mode flag reads "true" in any case, the unit id comes from the
        // admob_app_open preference; otherwise it comes from the bundled string resource.
        AppOpenAd.load(
                myApplication, AdPrefs.getLiveModeFlag(context).equalsIgnoreCase("true") ?
                        PreferenceManager.getDefaultSharedPreferences(context).getString("admob_app_open","") :
                        context.getResources().getString(R.string.google_app_open_ad_id), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,this.loadCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Unless the ad-show flag reads "true", onStart neither shows nor loads anything.
        if (AdPrefs.getAdShowFlag(currentActivity).equalsIgnoreCase("true")) {
            // Any activity whose local class name contains MainActivity, such as SubMainActivity,
            // is skipped entirely.
            if (!currentActivity.getLocalClassName().contains("MainActivity")) {
                if (!isShowingAd && appOpenAd != null) {
                    Log.d("AppOpenManager", "Will show ad.");
                    AppOpenCallback fullScreenContentCallback = new AppOpenCallback(this);
                    appOpenAd.show(currentActivity, fullScreenContentCallback);
                } else {
                    Log.d("AppOpenManager", "Can not show ad.");
                    // Reached when an ad is already showing or none is cached; loadAd only sends a
                    // request when appOpenAd is null.
                    loadAd();
                }
            }
            Log.d("AppOpenManager", "onStart");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference for any destroyed activity, even one that is not current.
        currentActivity = null;
    }
}
