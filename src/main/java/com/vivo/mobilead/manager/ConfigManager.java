package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.ic.BaseLib;

/** The ad layer's configuration values; a value never set reads as its default. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defValue) {
        Context context = BaseLib.getContext();
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
