// Stand-in for Facebook Audience Network (6.x not served, 5.8.0 cannot run here).
package com.facebook.ads;

/**
 * Has no getErrorCode, which the SDK's AdError offers.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
