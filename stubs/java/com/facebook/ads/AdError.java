// Stand-in for the Audience Network SDK (not served here): the error a failed load reports.
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
