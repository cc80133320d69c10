/*
 * Wrappers over org.json's opt getters that tolerate a null object: a null object gives 0, an
 * empty string or null, and otherwise a missing key gets the opt getter's own default.
 */
package com.vivo.ic.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static int getInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key);
    }

    public static String getString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }
}
