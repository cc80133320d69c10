package com.ralledor.drift;

/**
 * Attribute sets read from XML, in the order their readers index them.
 */
public final class StyleableRes {
    // PathInterpolatorCompat: 0 controlX1, 1 controlY1, 2 controlX2, 3 controlY2, 4 pathData
    public static final int[] pathInterpolatorStyleable = {
            android.R.attr.controlX1, android.R.attr.controlY1,
            android.R.attr.controlX2, android.R.attr.controlY2, android.R.attr.pathData};
}
