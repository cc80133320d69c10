/*
 * Level-filtered logging over android.util.Log: one static threshold decides which debug, info and
 * warn calls reach the log, while the short names d, i, w and e only forward to the long ones.
 * Messages pass through String.valueOf, so a null message logs as "null".
 */
package com.vivo.unionsdk;

import android.util.Log;

public final class Logger {
    public enum LogLevel {
        DEBUG, INFO, WARN, ERROR
    }

    /**
     * INFO by default, so debug output is dropped until setLogLevel(DEBUG) is called.
     */
    private static LogLevel level = LogLevel.INFO;

    private Logger() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        if (logLevel != null) {
            level = logLevel;
        }
    }

    private static boolean on(LogLevel l) {
        // Enum order sets severity: with the level at WARN (ordinal 2), INFO (1) fails and ERROR
        // (3) passes.
        return l.ordinal() >= level.ordinal();
    }

    public static void d(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (on(LogLevel.DEBUG)) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void info(String tag, String msg) {
        if (on(LogLevel.INFO)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (on(LogLevel.WARN)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        // Errors skip the threshold check and are always written.
        Log.e(tag, String.valueOf(msg), tr);
    }
}
