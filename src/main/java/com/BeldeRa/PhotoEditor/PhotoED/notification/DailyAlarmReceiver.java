/*
 * Hands the daily alarm broadcast straight to the notification service by starting it with an
 * explicit intent. It keeps no state and ignores the extras of the incoming intent.
 */
package com.BeldeRa.PhotoEditor.PhotoED.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.BeldeRa.PhotoEditor.PhotoED.MoreApp_NotificationService.MoreApp_NotificationService;

/**
 * Target of the splash's daily alarm (Android O and later): starts the notification service, whose
 * NotificationTimer posts the day's notification.
 */
public class DailyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MoreApp_NotificationService.class));
    }
}
