package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.concurrent.atomic.AtomicInteger;

/** Device facts that the ad requests carry. */
public class DeviceInfo {
    private static DeviceInfo instance;
    private Context context;
    private final AtomicInteger counter = new AtomicInteger();

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** The firmware build time. */
    public long getNumericVersion() {
        return Build.TIME;
    }

    /** The firmware's display version. */
    public String getVersionLabel() {
        return Build.DISPLAY;
    }

    /** The screen orientation: 1 portrait, 2 landscape. */
    public int getStatusCode() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    /** The device model. */
    public String getDetail() {
        return Build.MODEL;
    }

    /** The network operator's name, empty where there is none. */
    public String getOptionalName() {
        TelephonyManager tm = telephony();
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** The network operator's code (MCC+MNC), empty where there is none. */
    public String getOptionalCode() {
        TelephonyManager tm = telephony();
        return tm == null ? "" : tm.getNetworkOperator();
    }

    /** The network status the request goes out on. */
    public int getExtraState() {
        return StatusUtils.getStatus(context);
    }

    /** The screen size, width x height in pixels. */
    public String getRawInfo() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** The screen density in dpi. */
    public int getFlag() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The sequence number of the request being built. */
    public int getCounter() {
        return counter.incrementAndGet();
    }

    /** The device maker and brand. */
    public String getDescription() {
        return Build.MANUFACTURER + " " + Build.BRAND;
    }

    private TelephonyManager telephony() {
        try {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }
}
