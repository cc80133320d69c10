package com.vivo.mobilead.util;

import android.view.View;

public class ViewUtil {

    /** A view id that no other generated id or aapt id uses. */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
