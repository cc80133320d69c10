package com.vivo.mobilead.util;

public class ExtraInfoManager {
    private static final ExtraInfoManager INSTANCE = new ExtraInfoManager();
    private volatile String extraInfo;

    public static ExtraInfoManager getInstance() {
        return INSTANCE;
    }

    /** Extra information the host app hands the ad requests, sent along with each request. */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
