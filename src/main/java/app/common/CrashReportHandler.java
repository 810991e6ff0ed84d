/*
 * Writes the stack trace of an uncaught exception into a string. It then relaunches the splash
 * activity in a fresh task carrying that string and kills the current process.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SplashScreenActiivty;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handler for uncaught exceptions: starts the splash again with "is_error" and the stack trace as
 * "error", so that the splash sends the report, and ends the crashed process.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final Activity activity;

    public CrashReportHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter error = new StringWriter();
        throwable.printStackTrace(new PrintWriter(error));
        Intent intent = new Intent(activity, SplashScreenActiivty.class);
        intent.putExtra("is_error", true);
        intent.putExtra("error", error.toString());
        // CLEAR_TASK together with NEW_TASK removes the existing activities, so the splash starts
        // in a clean task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The process ends right after the start request, so the crashed process does not go on.
        Process.killProcess(Process.myPid());
    }
}
