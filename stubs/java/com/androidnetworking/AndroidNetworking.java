// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking, not served):
// the GET request the ad-config fetch makes.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
