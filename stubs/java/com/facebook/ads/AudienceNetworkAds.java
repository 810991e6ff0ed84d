// Stand-in for Facebook Audience Network (6.x not served, 5.8.0 cannot run here): there is
// nothing to set up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
