/*
 * Holds one ad failure as an immutable error code, message and optional request id; toString joins
 * all three into one line.
 */
package com.vivo.ad.model;

/**
 * Why an ad could not be loaded or shown.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final String requestId;

    public AdError(int errorCode, String errorMsg) {
        // Without a request id the field stays null, and toString then prints null inside the
        // quotes.
        this(errorCode, errorMsg, null);
    }

    public AdError(int errorCode, String errorMsg, String requestId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", msg='" + errorMsg + "', requestId='" + requestId + "'}";
    }
}
