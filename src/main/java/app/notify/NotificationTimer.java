/*
 * Runs a countdown for the notification service and, when it completes during the day, posts at
 * most one notification per day-of-month value and then stops the service. Each tick checks
 * whether any display is on. While one is on and notifications are enabled, the countdown starts
 * over, so it finishes only after a full interval with the screen off or notifications off. On
 * finishing, a random draw between the service's two id bounds chooses between a notification that
 * opens the main activity and one that links to a random app from the service's notifier. Results
 * are written back onto the service's fields.
 */
package app.notify;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Display;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;
import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.MoreApp_NotificationService.MoreApp_NotificationService;
import com.BeldeRa.PhotoEditor.PhotoED.R;

import app.common.PrefHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public class NotificationTimer extends CountDownTimer {
    /**
     * Service whose context, notifier, id bounds, app list, icon and notification fields are read
     * and overwritten by both callbacks.
     */
    public final MoreApp_NotificationService service;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public NotificationTimer(MoreApp_NotificationService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onFinish() {
        final int sdk_level = android.os.Build.VERSION.SDK_INT;
        // Only hours 10 through 22 qualify. At 22:59 the hour is 22 and passes; at 23:00 it fails
        // and the countdown is restarted instead.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 10 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 23) {
            SharedPreferences sharedpreferences1;
            SharedPreferences.Editor editor1;
            sharedpreferences1 = PreferenceManager.getDefaultSharedPreferences(service.appContext);
            // Only the day of the month is stored, so a run is allowed whenever today's number
            // differs from the last one saved. The default 0 never equals a real day (1–31), so
            // the first run passes. Example: a post on the 5th stores 5, later runs that day skip,
            // and the 6th passes.
            if (sharedpreferences1.getInt("Notification date", 0) != Calendar.getInstance().get(Calendar.DATE)) {
                // The day is recorded only after this check, so a run with notifications disabled
                // does not use up the day.
                if (PrefHelper.isNotificationEnabled(service.appContext)) {
                    editor1 = sharedpreferences1.edit();
                    editor1.putInt("Notification date", Calendar.getInstance().get(Calendar.DATE));
                    editor1.apply();
                    Random rand = new Random();
                    // nextInt(n) yields 0..n-1, so adding notifyIdOne gives a value from
                    // notifyIdOne to notifyIdTwo inclusive. With bounds 1 and 4, draws 1 and 2
                    // pick the own-app notification and 3 or 4 the app link, half each. If
                    // notifyIdTwo is below notifyIdOne, the bound is zero or negative and nextInt
                    // throws.
                    int randomNum = rand.nextInt(((service.notifyIdTwo - service.notifyIdOne) + 1)) + service.notifyIdOne;
                    if (randomNum == 1 || randomNum == 2) {
                        // This is the Pending Intent
                        Intent mintent = new Intent(service, MainActivity.class);
                        // Tapping opens MainActivity. Request code 0 keeps this PendingIntent
                        // apart from the one with request code 2 below.
                        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, mintent, 0);
                        Notification.Builder mBuilder1 = new Notification.Builder(service);
                        Bitmap icon = ((BitmapDrawable) service.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                        // On O and later the builder takes a channel id, and sound, vibration and
                        // importance come from that channel rather than from the builder.
                        if (sdk_level >= Build.VERSION_CODES.O) {
                            String id = "KEY_Notification_ONE";
                            service.firstNotification = new Notification
                                    .Builder(service.getApplicationContext(), id)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setLargeIcon(icon)
                                    .setContentTitle(service.getResources().getString(R.string.app_name))
                                    .setContentText(service.getResources().getString(R.string.noti_content_str))
                                    .setContentIntent(contentIntent)
                                    .setStyle(new Notification.BigTextStyle().bigText(service.getResources().getString(R.string.noti_content_str)))
                                    .setAutoCancel(true).build();
                        } else {
                            service.firstNotification = mBuilder1
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setLargeIcon(icon)
                                    .setContentTitle(service.getResources().getString(R.string.app_name))
                                    .setContentText(service.getResources().getString(R.string.noti_content_str))
                                    .setContentIntent(contentIntent)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setPriority(Notification.PRIORITY_HIGH)
                                    .setStyle(new Notification.BigTextStyle().bigText(service.getResources().getString(R.string.noti_content_str)))
                                    .setVibrate(new long[]{1051L, 1051L, 524L, 524L})
                                    .setAutoCancel(true).build();
                        }
                        // When the lock screen is showing, the priority is lowered to minimum
                        // before posting, overriding whatever the builder set.
                        KeyguardManager myKM = (KeyguardManager) service.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                        if (myKM.isKeyguardLocked()) {
                            service.firstNotification.priority = Notification.PRIORITY_MIN;
                        }
                        NotificationManager notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // Posting under a fixed id replaces an earlier notification with the same
                        // id instead of adding another.
                        notificationManager.notify(51, service.firstNotification);
                    } else {
                        // Refreshes the service's app list before drawing; every later read of
                        // appItems in this branch uses this list.
                        service.appItems = service.notifier.getAllApps();
                        // countApps() must be positive, or nextInt throws. The drawn index must
                        // also exist in appItems.
                        int randNoti_data = new Random().nextInt(service.notifier.countApps());
                        // Looks for the chosen app's icon file by name in the app folder. If the
                        // file is absent, the launcher icon is used instead.
                        File mFile = new File(Constent_ServiceCall_Module.appFolderPath, service.appItems.get(randNoti_data).iconName);
                        Bitmap bitmap;
                        if (mFile.exists()) {
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bitmap = BitmapFactory.decodeFile(mFile.toString(), bmOptions);
                        } else {
                            BitmapDrawable drawabl = (BitmapDrawable) service.getResources().getDrawable(R.mipmap.ic_launcher);
                            bitmap = drawabl.getBitmap();
                        }

                        // Stored on the service so that whichever builder branch runs below reads
                        // the same bitmap.
                        service.largeIcon = bitmap;
                        // The URI is a link string resource with the chosen app's package name
                        // appended, so a tap opens that link for that app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getResources().getString(R.string.play_store_link) + service.appItems.get(randNoti_data).packageName));
                        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code
                        // 2, so an older notification cannot open a previously chosen app's link.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(service, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        Notification.Builder mBuilder2 = new Notification.Builder(service);
                        if (sdk_level >= Build.VERSION_CODES.O) {
                            String id = "KEY_Notification_TWO";
                            service.secondNotification = new Notification
                                    .Builder(service.getApplicationContext(), id)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setLargeIcon(service.largeIcon)
                                    .setContentTitle(service.appItems.get(randNoti_data).appName)
                                    .setContentText(service.appItems.get(randNoti_data).description)
                                    .setContentIntent(resultPendingIntent)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setPriority(Notification.PRIORITY_HIGH)
                                    .setStyle(new Notification.BigTextStyle().bigText(service.appItems.get(randNoti_data).description))
                                    .setVibrate(new long[]{1051L, 1051L, 524L, 524L})
                                    .setAutoCancel(true).build();
                        } else {
                            service.secondNotification = mBuilder2
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setLargeIcon(service.largeIcon)
                                    .setContentTitle(service.appItems.get(randNoti_data).appName)
                                    .setContentText(service.appItems.get(randNoti_data).description)
                                    .setContentIntent(resultPendingIntent)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setPriority(Notification.PRIORITY_HIGH)
                                    .setStyle(new Notification.BigTextStyle().bigText(service.appItems.get(randNoti_data).description))
                                    .setVibrate(new long[]{1051L, 1051L, 524L, 524L})
                                    .setAutoCancel(true).build();
                        }
                        // The same lock-screen lowering as for the first kind of notification.
                        KeyguardManager myKM = (KeyguardManager) service.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                        if (myKM.isKeyguardLocked()) {
                            service.secondNotification.priority = Notification.PRIORITY_MIN;
                        }
                        NotificationManager notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // Id 0 differs from the 51 used above, so the two kinds of notification do
                        // not replace each other.
                        notificationManager.notify(0, service.secondNotification);
                    }
                }
            }
            // Reached inside the hour window whether or not anything was posted. The service is
            // stopped, and the countdown is not restarted here.
            service.stopService(new Intent(service, MoreApp_NotificationService.class));
        } else {
            // Outside the window the same countdown runs again, so the hour check repeats after
            // another full interval.
            start();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Called every interval; it decides only whether the countdown should start over.
        Context mContext = this.service.appContext;
        // Stays false unless some display reports a non-off state or, before KitKat Watch, the
        // power manager reports the screen on.
        boolean screenOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = dm.getDisplays();

            for (Display display : displays) {
                // A display in any state other than off counts as on.
                if (display.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
        } else {
            PowerManager pl = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            screenOn = pl.isScreenOn();
        }

        if (screenOn) {
            if (PrefHelper.isNotificationEnabled(service.appContext)) {
                // Cancel followed by start restarts from the full duration, so onFinish cannot run
                // while ticks keep seeing the screen on. Example: with a 60 s duration and a 10 s
                // interval, the finish comes about 60 s after the last tick that saw the screen
                // on.
                this.cancel();
                start();
            }
        }
    }
}
