// Stand-in for Google Mobile Ads (not served here): the fill switch and main-looper delivery
// shared by the stand-in ad classes.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    /** Set only by tests: loads succeed instead of answering "no fill". */
    public static boolean fill = false;

    private StandIn() {
    }

    /** Posts a callback on the main looper, as the SDK answers. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The error a load answers with when there is no ad. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }
}
