// Stand-in for Fast Android Networking (not served): why a request failed.
package com.androidnetworking.error;

/**
 * Holds only the detail and the code, where the library's ANError also keeps the error body.
 */
public class ANError extends Exception {
    private final int errorCode;
    private final String errorDetail;

    /** errorCode is the HTTP status, 0 when no response came. */
    public ANError(String errorDetail, int errorCode, Throwable cause) {
        super(cause != null ? cause.toString() : errorDetail + " " + errorCode, cause);
        this.errorDetail = errorDetail;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
