package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * One of an ad's buttons; showFlag 1 shows it.
 */
public class AdButton {
    private final int showFlag;

    public AdButton(JSONObject json) {
        this.showFlag = json.optInt("showFlag");
    }

    public int getShowFlag() {
        return showFlag;
    }
}
