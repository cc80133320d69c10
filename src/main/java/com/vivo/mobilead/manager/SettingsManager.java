/*
 * One shared instance reads and writes longs and strings in the "ad_settings" preferences of the
 * context BaseLib holds. Writes use apply, so they go to disk in the background while later reads
 * in the process see them at once.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.BaseLib;

/** The ad layer's own settings, kept in shared preferences. */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // BaseLib.getContext() must already be set, which VivoAdManager.init does; every getter
        // and setter goes through here.
        return BaseLib.getContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
