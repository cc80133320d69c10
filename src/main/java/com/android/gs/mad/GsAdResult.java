package com.android.gs.mad;

/**
 * What became of an ad request; the short names are the ones some callers use for the same results.
 */
public enum GsAdResult {
    FAILED, DISABLED, SHOWN, SUCCEEDED, CLICKED, ABORTED, REWARDED, CLOSED, NO_CONFIG, UNAVAILABLE;

    /** Not available now: try again later. */
    public static final GsAdResult ؠ = UNAVAILABLE;
    /** Switched off: stop asking. */
    public static final GsAdResult ހ = DISABLED;
    /** Failed: fall back to another ad. */
    public static final GsAdResult ށ = FAILED;
    /** Closed by the user. */
    public static final GsAdResult ނ = CLOSED;
    /** No configuration. */
    public static final GsAdResult ޅ = NO_CONFIG;
}
