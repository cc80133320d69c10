/*
 * Validates the host app's setup through one shared checker. checkAll runs three checks in turn:
 * manifest permissions, an SDK activity, and an integer meta-data entry. Each check throws
 * IllegalStateException on failure, so the first failure stops the rest.
 */
package com.vivo.mobilead.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.util.VADLog;

public class SdkEnvChecker {
    private volatile static SdkEnvChecker instance;

    private SdkEnvChecker() {
    }

    public static SdkEnvChecker getInstance() {
        if (instance == null) {
            synchronized (SdkEnvChecker.class) {
                if (instance == null) {
                    instance = new SdkEnvChecker();
                }
            }
        }
        return instance;
    }

    private void checkMetaData(Context context) {

        try {
            // The meta-data key name comes from Utf8XorDecoder; getInt returns 0 when the key is
            // absent, and metaData itself is null when the application declares no meta-data.
            int appID = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(Utf8XorDecoder.decode("", ""),0);
            VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + appID);
            // A missing or zero value is reported separately from a value that does not match.
            if (appID == 0) {
                VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));

                throw new IllegalStateException(Utf8XorDecoder.decode("", ""));
            }else if (appID != 3000 ) {
                VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                throw new IllegalStateException(Utf8XorDecoder.decode("", ""));
            }

        } catch (NullPointerException e) {
            // Reached when the application has no meta-data bundle; it is rethrown as the same
            // IllegalStateException type as the other failures.
            VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            throw new IllegalStateException(Utf8XorDecoder.decode("", ""));
        } catch (PackageManager.NameNotFoundException e) {
            VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            throw new IllegalStateException(Utf8XorDecoder.decode("", ""));
        }
    }

    /**
     * The first check that throws stops the sequence, so later checks run only after earlier ones
     * pass.
     */
    public void checkAll(Context context) {
        //先校验权限，再校验组件和元数据
        checkPermissions(context);
        checkComponent(context);
        checkMetaData(context);

    }

    /**
     * 校验所需权限是否已在清单中声明
     */
    public void checkPermissions(Context context) {
        PermissionChecker.checkEnvironment(context);
    }

    /**
     * 需要检查SDK内的activity组件是否可用，可以在这里检查
     */
    public boolean checkComponent(Context context) {
        return PermissionChecker.checkComponentExists(context, Utf8XorDecoder.decode("", ""));
    }
}
