/*
 * Holds one process-wide extra-info string behind an eager singleton; volatile lets any thread
 * read the latest value.
 */
package com.vivo.mobilead.util;

public class ExtraInfoManager {
    private static final ExtraInfoManager INSTANCE = new ExtraInfoManager();
    private volatile String extraInfo;

    public static ExtraInfoManager getInstance() {
        return INSTANCE;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
