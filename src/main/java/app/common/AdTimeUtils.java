/*
 * Compares the current wall-clock time with the stored reward timestamp to decide whether the
 * one-day ad-free window has ended.
 */
package app.common;

import android.content.Context;

import java.util.Calendar;

/**
 * Reads the time a rewarded ad was earned (stored by PrefHelper.saveAdShowTime) and tells
 * whether the ad-free time after it is over.
 */
public class AdTimeUtils {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long AD_FREE_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * True when no reward was recorded or the interval since the last reward has passed.
     */
    public static boolean isAdIntervalPassed(Context context) {
        long rewardTime = context.getSharedPreferences("AdSharedPref", Context.MODE_PRIVATE)
                .getLong("add_show_time", 0L);
        // With no stored value, the default 0 makes the difference the whole epoch time, so the
        // check passes. A reward at 10:00 keeps the result false until 10:00 the next day.
        return Calendar.getInstance().getTimeInMillis() - rewardTime >= AD_FREE_INTERVAL;
    }
}
