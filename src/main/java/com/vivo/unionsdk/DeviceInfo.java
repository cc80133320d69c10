/*
 * Static readers of the device's model, Android release and telephony device id; the id reader
 * turns any failure into an empty string, so callers never see an exception from it.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The phone's device id, "" when it can not be read (no permission, no phone). */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // A telephony manager that exists but gives no id also yields "".
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
