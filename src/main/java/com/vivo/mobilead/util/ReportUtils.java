package com.vivo.mobilead.util;

import android.content.Context;

public class ReportUtils {
    /** The user agent that reports go out with. */
    public static String getReportValue(Context context) {
        String agent = DeviceUtil.getUserAgent();
        return agent == null ? "" : agent;
    }
}
