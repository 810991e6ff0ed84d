/*
 * Decides when to ask for a rating and shows the dialog that collects it, keeping all state in the
 * private "erd_rating" preferences. onAppLaunch counts launches and records the time of the first
 * one. showIfNeeded compares these against resource limits for launches and days, and opens the
 * dialog once either limit is passed. The dialog's buttons stop future prompts, restart the wait,
 * or act on the chosen stars: a low rating opens a mail draft and any other rating opens the store
 * page.
 */
package app.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.ScaleRateBar.ScaleRatingBar;

import androidx.appcompat.app.AlertDialog;

import app.rating2.BaseView;

import java.util.Date;

public class RateAppReminder {


    public Context context ;
    public String packageName,appName;
    public Dialog dialog;
    public SharedPreferences prefs;


    /**
     * Holds the last star value picked in the dialog. It stays 0 until the bar is touched and
     * carries over to later dialogs from this instance.
     */
    public float userRating = 0f;

    public RateAppReminder(Context context, String packageName, String appName, String key) {
        this.context = context;
        this.packageName = packageName;
        this.appName = appName;
        // All counters live in this preferences file, so they survive across instances and app
        // restarts.
        prefs = context.getSharedPreferences("erd_rating", Context.MODE_PRIVATE);

    }


    public void onAppLaunch() {
        // Once the app is rated or reminders are turned off, launches are no longer counted.
        if (prefs.getBoolean("KEY_WAS_RATED",false)) return;
        if (prefs.getBoolean("KEY_NEVER_REMINDER",false)) return;

        int launchTimes = prefs.getInt("KEY_LAUNCH_TIMES", 0);
        long firstHitTime = prefs.getLong("KEY_FIRST_HIT_DATE", -1);

        // -1 means no date is stored, so only the first counted launch records the current time.
        if (firstHitTime == -1) {
            saveFirstHitDate();
        }

        saveLaunchTimes(++launchTimes);

    }


    public void showIfNeeded() {
        boolean showDialog = false;
        if (!prefs.getBoolean("KEY_NEVER_REMINDER",false) && !prefs.getBoolean("KEY_WAS_RATED",false)) {

            int launchTimes = prefs.getInt("KEY_LAUNCH_TIMES", 0);
            // Here a missing date reads as 0. If showIfNeeded runs before any onAppLaunch, the day
            // count is huge and the dialog shows.
            long firstHitDate = prefs.getLong("KEY_FIRST_HIT_DATE", 0);
            long curTime = (new Date()).getTime();

            int maxTimes = context.getResources().getInteger(R.integer.erd_launch_times);
            int maxDays = context.getResources().getInteger(R.integer.erd_max_days_after);

            // Counts whole days, rounded down, so 36 hours gives 1. Both tests are strict: with a
            // day limit of 3 the dialog needs 4 full days, and with a launch limit of 5 it needs
            // the 6th recorded launch.
            long days = (curTime - firstHitDate)/(24*3600*1000);
            if (days > maxDays || launchTimes > maxTimes) {
                showDialog = true;
            }

        }

        if (showDialog) {
            showDialog(context);
        }
    }


    public final void showDialog(Context context) {
        // Stops a second dialog from stacking while one is visible.
        if( null != dialog && dialog.isShowing())
            return;
        // Any exception while building or showing the dialog is swallowed, so the user simply sees
        // no dialog.
        try {
            dialog = null;
            dialog = createDialog(context);
            dialog.show();
        } catch(Exception e) {}

    }


    public Dialog createDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The cast requires the context to be an Activity. Any other context throws, and
        // showDialog swallows the error.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.rate_app_dialog,null);
        builder.setView(view);


        ImageView ivRateDialog = view.findViewById(R.id.iv_rate_dialog);
        ScaleRatingBar scaleRateBar = view.findViewById(R.id.scale_rateBar);

        // Five stars in whole steps, changed by tapping or dragging; tapping can also clear the
        // rating back to 0.
        scaleRateBar.setNumStars(5);
        scaleRateBar.setStepSize(1.0f);
        scaleRateBar.setIsIndicator(false);
        scaleRateBar.setClickable(true);
        scaleRateBar.setScrollable(true);
        scaleRateBar.setClearRatingEnabled(true);
        scaleRateBar.setOnRatingChangeListener(new BaseView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseView ratingBar, float rating) {
                userRating = rating;
            }
        });

        ivRateDialog.setImageResource(R.mipmap.ic_launcher);

        builder.setNegativeButton(context.getResources().getString(R.string.NegativeButton), new DialogInterface.OnClickListener() { //never
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets the never-remind flag, which stops both onAppLaunch and showIfNeeded.
                prefs.edit().putBoolean("KEY_NEVER_REMINDER",true).apply();
            }
        });

        builder.setNeutralButton(context.getResources().getString(R.string.NeutralButton), new DialogInterface.OnClickListener() {  //later
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Restarts the wait: launches go back to 0 and the first-hit date moves to now, so
                // a limit must be passed again from this point.
                saveLaunchTimes(0);
                saveFirstHitDate();


            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.PositiveButton), new DialogInterface.OnClickListener() { //rate now
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Ratings of 1 or 2 open a mail draft with device details. A rating of 0 (no stars
                // chosen) or 3 to 5 opens the store page.
                if (userRating == 1 || userRating == 2) {
                    Toast.makeText(context, "send mail", Toast.LENGTH_SHORT).show();

                    String device = "Device: " + Build.BRAND;
                    String model = "Model: " + Build.MODEL;
                    String version = "SDK: " + Build.VERSION.SDK_INT;

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("mailto:" + context.getResources().getString(R.string.email_to)));
                    i.putExtra(Intent.EXTRA_SUBJECT, "Ratting to " + appName + " v" + "6");
                    i.putExtra(Intent.EXTRA_TEXT, "Hello Admin, \n \n [write your feedback here]\n \n" + device + ", " + model + "\nApp Version: 6\nUser Rating: " + userRating + "\n" + version);
                    try {
                        // The rated flag is set only if some app accepts the mail intent. With no
                        // mail app installed, the toast shows and reminders stay active.
                        context.startActivity(i);
                        prefs.edit().putBoolean("KEY_WAS_RATED",true).apply();

                    } catch (Exception e) {
                        Toast.makeText(context, "No email clients installed.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Uses the reminder's own context with NEW_TASK, and marks the app rated after
                    // the store page starts.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RateAppReminder.this.context.startActivity(intent);
                    prefs.edit().putBoolean("KEY_WAS_RATED",true).apply();

                }

            }
        });


        Dialog rateDialog = builder.create();
        rateDialog.show();
        return rateDialog;
    }


    /**
     * Stores the current time in milliseconds. It is called on the first counted launch and again
     * when the user picks later.
     */
    public final void saveFirstHitDate() {
        Date now = new Date();
        prefs.edit().putLong("KEY_FIRST_HIT_DATE",now.getTime()).apply();
    }


    public final void saveLaunchTimes(int launchTimes) {
        prefs.edit().putInt("KEY_LAUNCH_TIMES", Math.min(launchTimes, Integer.MAX_VALUE)).apply();
    }


}
