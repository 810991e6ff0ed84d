/*
 * Starts the app: it records the Application object as a static instance, initializes the two ad
 * SDKs, registers a connectivity receiver and caches a device IP address. onCreate calls
 * initComponents before getIpAddress, because getIpAddress needs the mNetWorkHelper created there.
 * The IP cache and the isFetchingIp flag are shared between the main thread and the threads the
 * receiver starts on each CONNECTED broadcast. Each fetch goes to FetchJsonQueryTask first and to
 * the Wi-Fi address when that fails.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.adclass.AppOpenManager;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.common.AppHelper;
import app.photo.mirror.editor.ads.InterstitialAdHelper;
import app.moreapps.FetchJsonQueryTask;

public class MyApplication extends Application {
    public InterstitialAdHelper interstitialAdHelper;
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    public static MyApplication instance;
    public AppHelper mNetWorkHelper;
    public BroadcastReceiver mNetworkReceiver;
    /**
     * Set while a FetchJsonQueryTask is running, so a call from another thread returns the current
     * value instead of starting a second fetch.
     */
    public volatile boolean isFetchingIp = false;
    /**
     * "0", "" and the Wi-Fi fallback's "0.0.0.0" (no Wi-Fi) mean no address is known yet, and
     * getIpAddress fetches again on each.
     */
    public volatile String ipAddress = "0";

    static{
        System.loadLibrary("native-lib");
    }

    /**
     * Returns the cached address if there is one. Otherwise, when online and no fetch is running,
     * it blocks on FetchJsonQueryTask until the task finishes. onCreate calls it on the main thread,
     * the receiver on a thread of its own.
     */
    public String getIpAddress() {
        // A real address is returned at once, and nothing is fetched again until ipAddress goes
        // back to one of the unknown values.
        if (ipAddress != null && !ipAddress.equals("0") && !ipAddress.equals("") && !ipAddress.equals("0.0.0.0")) {
            Log.d("MyApplication", "IP present: " + ipAddress);
            return ipAddress;
        }

        // When the device is offline, nothing is fetched and the unknown value is returned as it
        // stands.
        if (mNetWorkHelper.isConnectedToInternet() && !isFetchingIp) {
            isFetchingIp = true;
            try {
                Log.d("MyApplication", "else " + ipAddress);
                FetchJsonQueryTask task = new FetchJsonQueryTask();
                // get() waits for the task to finish, so the calling thread blocks for the whole
                // lookup.
                ipAddress = task.execute().get();
                isFetchingIp = false;
            } catch (Exception e) {
                e.printStackTrace();
                ipAddress = Formatter.formatIpAddress(((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress());
                isFetchingIp = false;
            }
            Log.d("MyApplication", "IP get: " + ipAddress);
        }
        return ipAddress;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public final void initComponents() {
        mNetWorkHelper = new AppHelper(getApplicationContext());
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AudienceNetworkAds.initialize(this);
        new AppOpenManager(this);
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message;
                // EXTRA_NETWORK_INFO describes the network that changed, which is not always the
                // active network.
                NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // The lookup may wait on a slow network, so it runs off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getIpAddress();
                        }
                    }).start();
                    message = "Network " + (networkInfo.getTypeName()) + " connected";
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    message = "There's no network connectivity";
                } else return;
                Log.d("MyApplication", message);
            }
        };
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the native side has a context before anything else in the app can call
        // it.
        Constent_ServiceCall_Module.SetContext(getApplicationContext());
        instance=this;
        interstitialAdHelper = new InterstitialAdHelper(this);
        initComponents();
        getIpAddress();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on real devices the receiver is
        // not unregistered here.
        unregisterReceiver(mNetworkReceiver);
    }
}
