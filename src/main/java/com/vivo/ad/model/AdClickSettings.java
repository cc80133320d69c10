package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * How clicks on an ad's app count: a flag 1 makes a click on the button or on the ad area
 * a counted-only click that opens nothing.
 */
public class AdClickSettings extends AdModel {
    private final int buttonFlag;
    private final int areaFlag;

    public AdClickSettings(JSONObject json, JSONObject app) {
        super(app);
        this.buttonFlag = json == null ? 0 : json.optInt("buttonFlag");
        this.areaFlag = json == null ? 0 : json.optInt("areaFlag");
    }

    public int getButtonFlag() {
        return buttonFlag;
    }

    public int getAreaFlag() {
        return areaFlag;
    }
}
