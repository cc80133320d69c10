/*
 * Reads an app's icon and the current app's label through the PackageManager. getIcon returns null
 * when the lookup throws, for example for an unknown package, so callers can fall back to
 * getDefaultIcon.
 */
package com.ralledor.drift;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Reads the app's icon and label for the splash screen.
 */
public final class AppInfoHelper {

    public static Drawable getIcon(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getDefaultIcon(Context context) {
        return context.getPackageManager().getDefaultActivityIcon();
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        CharSequence label = pm.getApplicationLabel(context.getApplicationInfo());
        // A null label passes through as null instead of failing in toString.
        return label == null ? null : label.toString();
    }
}
