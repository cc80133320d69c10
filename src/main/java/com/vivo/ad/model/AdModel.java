package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The app an ad promotes: its package and where to download it.
 */
public class AdModel {
    private final String appPackage;
    private final String downloadUrl;

    public AdModel(JSONObject json) {
        this.appPackage = json == null ? "" : json.optString("package");
        this.downloadUrl = json == null ? "" : json.optString("downloadUrl");
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
