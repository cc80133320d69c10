/*
 * Checks, at runtime, that the host app's manifest meets the SDK's needs. checkEnvironment walks
 * the permission list in RequiredPermissions and throws IllegalStateException for the first
 * permission that is not declared. On Android M and later it only logs permissions that are
 * declared but not granted. checkComponentExists throws when an activity class in the app's own
 * package cannot be resolved.
 */
package com.vivo.mobilead.util.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.util.VADLog;

/**
 * 检查集成SDK后的清单配置相关内容
 */
public class PermissionChecker {
    private static String logTag = Utf8XorDecoder.decode("", "");

    /**
     * 检查是否在集成SDK后，在Manifest文件中加入所需的权限
     */
    public static void checkEnvironment(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        // Stops at the first missing permission, so later entries are not checked.
        for (String permission : RequiredPermissions.permissions) {
            if (!hasRequestedPermission(permission, context)) {
                VADLog.i(logTag, Utf8XorDecoder.decode("", ""));
                throw new IllegalStateException(Utf8XorDecoder.decode("", "") + permission
                        + Utf8XorDecoder.decode("", ""));
            }
            // Runtime grants exist only from API 23, and a permission that is declared but denied
            // is logged rather than rejected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PackageManager.PERMISSION_DENIED == pm.checkPermission(permission, pkgName)) {
                VADLog.i(logTag, Utf8XorDecoder.decode("", "") + permission);
            }
        }
    }

    /**
     * 检查SDK内的activity组件是否可用
     *
     * @return boolean
     */
    public static boolean checkComponentExists(Context context, String className) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        intent.setClassName(context.getPackageName(), className);
        // Flags 0 resolves the explicit intent without MATCH_DEFAULT_ONLY filtering; null means no
        // such activity is registered for this package.
        ResolveInfo ri = pm.resolveActivity(intent, 0);
        if (ri == null) {
            Log.i(logTag, className + Utf8XorDecoder.decode("", ""));
            throw new IllegalStateException(Utf8XorDecoder.decode("", "") + className
                    + Utf8XorDecoder.decode("", ""));
        }
        // Never returns false: a missing activity throws instead.
        return true;
    }

    public static boolean hasRequestedPermission(String permission, Context context) {
        try {
            // GET_PERMISSIONS is needed, or requestedPermissions is not filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String requestedPermission : packageInfo.requestedPermissions) {
                    if (requestedPermission.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A lookup failure is printed and treated as the permission not being declared.
            e.printStackTrace();
        }
        return false;
    }
}
