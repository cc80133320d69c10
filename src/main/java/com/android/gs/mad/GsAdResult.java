package com.android.gs.mad;

/**
 * What became of an ad request.
 */
public enum GsAdResult {
    FAILED, DISABLED, SHOWN, SUCCEEDED, CLICKED, ABORTED, REWARDED, CLOSED, NO_CONFIG, UNAVAILABLE
}
