package com.vivo.mobilead.util;

import android.content.Context;
import android.widget.LinearLayout;

public class ViewUtil {

    public static int generateViewId() {
        return ViewIdUtil.generateViewId();
    }

    /** Fills an ad's tag row (logo, label, source); see {@link AdTagUtil#fillAdTag}. */
    public static boolean addAdTags(Context context, String logoUrl, String label, String source, LinearLayout container, int textSize) {
        return AdTagUtil.fillAdTag(context, logoUrl, label, source, container, textSize);
    }
}
