/*
 * Wraps android.util.Log and prefixes every tag with "VAD.", so this code's logs share one tag
 * family. For example, tag FileUtil is logged as VAD.FileUtil.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public class VADLog {
    private static final String PREFIX = "VAD.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
