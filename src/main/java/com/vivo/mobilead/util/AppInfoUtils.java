package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.ic.BaseLib;

public class AppInfoUtils {
    /** The host app's package name. */
    public static String getIdentifier() {
        Context context = BaseLib.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The host app's version code, 0 where unknown. */
    public static int getCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The package that installed the host app (its store), null where unknown. */
    public static String getTag() {
        Context context = BaseLib.getContext();
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseLib.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
