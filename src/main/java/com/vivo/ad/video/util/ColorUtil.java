package com.vivo.ad.video.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * Parses a colour written as RRGGBB or AARRGGBB, with or without a leading '#'.
     */
    public static int parseColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
