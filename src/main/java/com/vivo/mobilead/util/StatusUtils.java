package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ic.NetUtils;

public class StatusUtils {
    /** The network status: 0 none, 1 wifi, 2 mobile, 3 other. */
    public static int getStatus(Context context) {
        return NetUtils.getConnectionType(context);
    }
}
