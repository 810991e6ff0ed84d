// Stand-in for Facebook Audience Network (6.x not served, 5.8.0 cannot run here): the fill switch.
package com.facebook.ads;

public final class StandIn {
    /** Set only by tests: loads succeed instead of answering "no fill". */
    public static boolean fill = false;

    private StandIn() {
    }
}
