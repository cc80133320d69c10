package com.vivo.mobilead.util;

public class DeviceUtil {

    /** The user agent of the system's HTTP client, sent with video requests. */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
