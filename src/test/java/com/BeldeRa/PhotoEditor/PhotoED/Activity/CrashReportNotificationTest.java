/*
 * Robolectric tests for crash reporting and the daily notification. Every test runs with the
 * display off and the default time zone shifted so that local time reads 15:xx. The crash test
 * makes the splash relaunch itself with the error, then checks the SMTP mail and the error log
 * held by the local WebService. The timer tests start MoreApp_NotificationService, force its draw
 * and read the posted notifications.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;

import org.robolectric.RuntimeEnvironment;

import com.BeldeRa.PhotoEditor.PhotoED.MoreApp_NotificationService.MoreApp_NotificationService;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDisplay;

import app.model.AppItem;
import app.moreapps.MoreAppsDatabase;
import webservice.WebService;

/** Issue 4: crash report, error log and mail; the daily notification. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportNotificationTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startService() throws Exception {
        // The service starts once for the whole class and collects the entries the crash test
        // reads from WebService.errorLog.
        WebService.start(WebService.port());
    }

    @Before
    public void afternoonScreenOff() {
        // the timer posts only between 10:00 and 23:00 local time, after the screen stayed off
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset 15 − hour puts local time at 15:xx. At 09:00 UTC the zone becomes GMT+06:00,
        // and at 20:00 UTC it becomes GMT-05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - hour)));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(Display.STATE_OFF);
    }

    @After
    public void restore() {
        // The default time zone and the default uncaught-exception handler are JVM-wide, and the
        // crash test depends on such a handler being installed, so both are put back for the next
        // test.
        TimeZone.setDefault(zone);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    MoreApp_NotificationService runTimer(Intent intent, int draw) {
        MoreApp_NotificationService service = Robolectric.buildService(MoreApp_NotificationService.class, intent)
                .create().startCommand(0, 1).get();
        // Both fields are set after the service starts but before the looper runs, so the timer's
        // pending run sees the forced draw. Draw 2 gives the app-name notification and draw 3 a
        // stored more app.
        service.notifyIdOne = service.notifyIdTwo = draw;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return service;
    }

    @Test
    public void crashRelaunchesSplashWhichSendsLogAndMail() throws Exception {
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
        mail.start();
        try {
            mail.setUser("sender@localhost", "sender@localhost", "secret");
            SplashScreenActiivty splash = Robolectric.buildActivity(SplashScreenActiivty.class).setup().get();
            Thread crash = new Thread(() -> { throw new IllegalStateException("boom"); });
            crash.start();
            // Joining waits until the exception has reached the default handler, which records a
            // relaunch of the splash carrying "is_error" and the stack text under "error".
            crash.join();
            Intent restart = shadowOf(splash).getNextStartedActivity();
            assertTrue(restart.getBooleanExtra("is_error", false));
            assertTrue(restart.getStringExtra("error").contains("IllegalStateException: boom"));
            // The relaunched splash sees the error extras and sends both the mail and the error
            // log.
            Robolectric.buildActivity(SplashScreenActiivty.class, restart).setup();
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            MimeMessage message = mail.getReceivedMessages()[0];
            assertEquals("ERROR:APP - 6 " + app.getPackageName(), message.getSubject());
            assertTrue(GreenMailUtil.getBody(message).contains("boom"));
            // The log arrives from another thread, so the test polls for up to 100 × 50 ms = 5
            // seconds.
            for (int i = 0; i < 100 && WebService.errorLog.isEmpty(); i++) Thread.sleep(50);
            assertTrue(WebService.errorLog.get(0).get("Message").contains("IllegalStateException: boom"));
            assertEquals("127.0.0.1", WebService.errorLog.get(0).get("Ia")); // the address MyApplication looked up
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            mail.stop();
        }
    }

    @Test
    public void alarmIsSetOnceAndItsReceiverLeadsToTheNotification() throws Exception {
        Robolectric.buildActivity(SplashScreenActiivty.class).setup();
        // A second launch must not add a second alarm.
        Robolectric.buildActivity(SplashScreenActiivty.class).setup();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Firing the alarm's PendingIntent delivers the broadcast, and idling runs the receiver so
        // the service start is recorded.
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MoreApp_NotificationService.class.getName(), started.getComponent().getClassName());
        runTimer(started, 2);
        assertEquals(app.getString(R.string.app_name),
                shadowOf(notifications).getNotification(51).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void timerPostsMoreAppOnOtherDrawsOnceADayWhileEnabled() {
        // One stored app gives draw 3 something to show; its name becomes the title of
        // notification 0.
        new MoreAppsDatabase(app).insertApp(new AppItem("101", "Collage Maker", "com.example.collagemaker", "collage.png", "Put photos together."));
        runTimer(null, 3);
        assertEquals("Collage Maker", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        notifications.cancelAll();
        // After cancelling, a second run posts nothing, since the day already had its
        // notification.
        runTimer(null, 1);
        assertEquals(0, shadowOf(notifications).size());
        // Removing "Notification date" clears the record of today's post. That leaves the
        // switched-off flag as the only thing that can keep the third run silent.
        prefs.edit().remove("Notification date").putBoolean("Notification_Enable_Disable", false).commit();
        runTimer(null, 1);
        assertEquals(0, shadowOf(notifications).size());
    }
}
