package com.vivo.mobilead.manager;

import android.text.TextUtils;

import java.util.UUID;

/** Keeps the id that requests carry where the device id cannot be read. */
public class IdentityManager {
    private static final IdentityManager INSTANCE = new IdentityManager();
    private static final String KEY = "fallback_id";

    public static IdentityManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getFallbackId() {
        String id = SettingsManager.getInstance().getString(KEY, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SettingsManager.getInstance().putString(KEY, id);
        }
        return id;
    }
}
