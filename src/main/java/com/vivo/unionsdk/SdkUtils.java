package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public final class SdkUtils {
    private static String appId;
    private static boolean toastSuppressed;

    private SdkUtils() {
    }

    /** The app id the game registered with; set when the SDK is initialised. */
    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId(Context context) {
        return appId;
    }

    public static boolean isToastSuppressed() {
        return toastSuppressed;
    }

    /** Reads a manifest-style boolean attribute; an absent value gives the default. */
    public static boolean isEnabled(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value.trim());
    }

    /** Before Android 8 a service of a stopped app may be bound without first bringing the app up. */
    public static boolean canBindDirectly() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /** Version code of an installed package, -1 when it is not installed. */
    public static int getPackageVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        return getPackageVersion(context, packageName);
    }
}
