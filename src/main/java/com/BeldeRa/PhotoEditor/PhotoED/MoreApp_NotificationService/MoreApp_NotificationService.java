/*
 * Started service that registers two notification channels on Android O and later and starts a
 * NotificationTimer when it is created, passing itself, intervalMs and 1000 ms. It tries to stay
 * alive in three ways. onStartCommand returns START_STICKY. Below O, onDestroy starts it again.
 * When the user removes the app's task, an alarm restarts it five seconds later.
 */
package com.BeldeRa.PhotoEditor.PhotoED.MoreApp_NotificationService;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import app.model.AppItem;
import app.moreapps.MoreAppsDatabase;
import app.notify.NotificationTimer;

import java.util.ArrayList;

public class MoreApp_NotificationService extends Service {

    public ArrayList<AppItem> appItems;
    public MoreAppsDatabase notifier;
    public long intervalMs = 3000L;
    public Context appContext = this;
    /**
     * Static, so every instance of the service shares it. It is fetched only the first time a
     * start command needs it.
     */
    public static NotificationManager notificationManager;

    public int notifyIdOne = 1;
    public int notifyIdTwo = 4;
    public Notification firstNotification;
    public Notification secondNotification;
    public Bitmap largeIcon;

    @Override
    public void onCreate() {
        notifier = new MoreAppsDatabase(this);
        // The timer is given this service itself and is started before super.onCreate.
        NotificationTimer timer = new NotificationTimer(this, intervalMs, 1000L);
        timer.start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // This runs on every start command. Creating a channel whose id already exists is
            // allowed, and Android keeps the importance and settings the user has chosen for it.
            NotificationChannel notificationChannel = new NotificationChannel("KEY_Notification_ONE", "App Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(notificationChannel);

            // The second channel has default importance, below the first channel's high
            // importance.
            notificationChannel = new NotificationChannel("KEY_Notification_TWO", "MoreApp Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // START_STICKY asks the system to recreate the service after killing it. The recreated
        // service gets a null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        // The self-restart is done only below O.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            startService(new Intent(this, MoreApp_NotificationService.class));
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());

        // Request code 1 with FLAG_ONE_SHOT gives a PendingIntent that can be sent only once.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device. If the device is asleep after the 5000 ms,
        // the restart happens when it next wakes.
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 5000, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }
}
