package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.ad.cache.FileCache;
import com.vivo.ic.BaseLib;
import com.vivo.mobilead.request.AdRequests;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.VADLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** Keeps the placeholder images (shown while an ad's own material is missing) in the material file cache. */
public class PlaceholderManager {
    private static final PlaceholderManager INSTANCE = new PlaceholderManager();
    private static final String KEY = "placeholder_urls";
    private static final String TAG = "PlaceholderManager";

    private final List<String> missing = new ArrayList<>();

    public static PlaceholderManager getInstance() {
        return INSTANCE;
    }

    /** Replaces every occurrence of a macro in a url with its value. */
    public static String replacePlaceholder(String source, String key, String value) {
        if (source == null || TextUtils.isEmpty(key)) {
            return source;
        }
        return source.replace(key, value == null ? "" : value);
    }

    /** Finds the placeholder images not in the file cache; the cached ones are touched. */
    public synchronized void checkPlaceholders() {
        missing.clear();
        if (BaseLib.getContext() == null) {
            return;
        }
        JSONArray urls = loadUrls();
        for (int i = 0; i < urls.length(); i++) {
            String url = urls.optString(i);
            if (FileCache.getInstance().needsCache(url)) {
                missing.add(url);
            }
        }
        VADLog.i(TAG, "placeholders: " + urls.length() + ", missing: " + missing.size());
    }

    /** Downloads the missing placeholder images into the file cache. */
    public synchronized void fetchPlaceholders() {
        for (final String url : missing) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdRequests.cacheFile(url);
                    } catch (IOException e) {
                        VADLog.w(TAG, "placeholder not fetched: " + url);
                    }
                }
            });
        }
        missing.clear();
    }

    private JSONArray loadUrls() {
        try {
            return new JSONArray(SettingsManager.getInstance().getString(KEY, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
