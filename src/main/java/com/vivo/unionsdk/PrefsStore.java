/*
 * Thin wrapper over one private SharedPreferences file that holds the uuid and channel strings;
 * writes use apply, so they return before the data reaches disk.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The pay SDK's own preferences: the report device uuid and the app's channel. */
public final class PrefsStore {
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("union_sdk_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper over the application context, so no activity is held.
     */
    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context.getApplicationContext());
    }

    public String getUuid() {
        return prefs.getString("uuid", null);
    }

    public void setUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }

    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }
}
