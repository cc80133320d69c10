package com.vivo.mobilead.util;

import android.content.Context;

public class DensityUtil {

    /** Converts density-independent pixels to pixels of the screen. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
