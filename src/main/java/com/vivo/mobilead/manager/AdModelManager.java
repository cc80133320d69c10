package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;

public class AdModelManager {
    private static final AdModelManager INSTANCE = new AdModelManager();

    public static AdModelManager getInstance() {
        return INSTANCE;
    }

    /** The app model that a model response's data describes, null where it holds none. */
    public AdModel parseAdModel(JSONObject data) {
        return data == null ? null : new AdModel(data);
    }
}
