/*
 * Parses one ad's JSON object once, in the constructor, into final fields and nested model
 * objects; a missing key becomes an empty string or 0 through optString and optInt. Material is
 * null when the JSON has no material object, but app info and click settings are built even when
 * the app object is null. Buttons keep the server's order, so the first and second entries act as
 * the primary and secondary buttons. Monitor entries stay raw JSON and are filtered again on each
 * getMonitorUrls call, while ReportState is the mutable per-ad record of one-time events.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.model.event.AdEventType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad from the ad server's list, built from its JSON object.
 * adType 2 is an app download ad, 5 an ad that launches an installed app; others open linkUrl.
 */
public class AdItem {
    private final String adId;
    private final String requestId;
    private final int adType;
    private final int style;
    private final String adMarkText;
    private final String adLogoUrl;
    private final String adTag;
    private final String linkUrl;
    private final String deeplinkUrl;
    private final AdMaterial material;
    private final AdModel appInfo;
    private final AdClickSettings clickSettings;
    private final List<AdButton> buttons = new ArrayList<>();
    private final JSONArray monitors;
    /**
     * One ReportState is created with each AdItem, so its flags belong to this ad object and start
     * false.
     */
    private final ReportState reportState = new ReportState();

    public AdItem(JSONObject json) {
        this.adId = json.optString("adId");
        this.requestId = json.optString("requestId");
        this.adType = json.optInt("adType");
        this.style = json.optInt("style");
        this.adMarkText = json.optString("adMarkText");
        this.adLogoUrl = json.optString("adLogo");
        this.adTag = json.optString("adTag");
        this.linkUrl = json.optString("linkUrl");
        this.deeplinkUrl = json.optString("deeplinkUrl");
        JSONObject materialJson = json.optJSONObject("material");
        // A null material means the ad has none, so callers must check it before reading the title
        // or images.
        this.material = materialJson == null ? null : new AdMaterial(materialJson);
        JSONObject app = json.optJSONObject("app");
        // AdModel accepts a null app object and then gives an empty package and an empty download
        // url.
        this.appInfo = new AdModel(app);
        // Click settings receive their own JSON object, which may be null, together with the same
        // app object.
        this.clickSettings = new AdClickSettings(json.optJSONObject("clickSettings"), app);
        JSONArray buttonArray = json.optJSONArray("buttons");
        for (int i = 0; buttonArray != null && i < buttonArray.length(); i++) {
            JSONObject button = buttonArray.optJSONObject(i);
            // An element that is not an object is kept as a null placeholder so that indices match
            // the server's order; getPrimaryButton can therefore return null even when the array
            // is not empty.
            buttons.add(button == null ? null : new AdButton(button));
        }
        // This is null when the key is absent, and getMonitorUrls then returns an empty list.
        this.monitors = json.optJSONArray("monitors");
    }

    public String getAdId() {
        return adId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isDownloadAd() {
        return adType == 2;
    }

    public boolean isLaunchAppAd() {
        return adType == 5;
    }

    public int getStyle() {
        return style;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public AdModel getAppInfo() {
        return appInfo;
    }

    public AdClickSettings getClickSettings() {
        return clickSettings;
    }

    public AdButton getPrimaryButton() {
        return buttons.size() > 0 ? buttons.get(0) : null;
    }

    public AdButton getSecondaryButton() {
        return buttons.size() > 1 ? buttons.get(1) : null;
    }

    /** The monitor urls the ad server gave for one event. */
    public List<String> getMonitorUrls(AdEventType type) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; monitors != null && i < monitors.length(); i++) {
            JSONObject monitor = monitors.optJSONObject(i);
            // An entry counts only if it is an object, its type equals the event's code and its
            // url is not empty. For example, with [{type:1,url:a},{type:2,url:""},{type:1,url:b}]
            // and an event of code 1, the result is [a, b].
            if (monitor != null && monitor.optInt("type") == type.getCode() && monitor.optString("url").length() > 0) {
                urls.add(monitor.optString("url"));
            }
        }
        // A new list is built on each call, and duplicate urls are kept.
        return urls;
    }

    public ReportState getReportState() {
        return reportState;
    }

    /** Which one-time events of this ad were already reported. */
    public static class ReportState {
        /**
         * Both flags start false, and nothing in this class reads them; the caller decides when an
         * event counts as reported.
         */
        private boolean clickReported;
        private boolean exposureReported;

        public boolean isClickReported() {
            return clickReported;
        }

        public void setClickReported(boolean clickReported) {
            this.clickReported = clickReported;
        }

        public boolean isExposureReported() {
            return exposureReported;
        }

        public void setExposureReported(boolean exposureReported) {
            this.exposureReported = exposureReported;
        }
    }
}
