/*
 * Keeps one shared wrapper around a private SharedPreferences file and stores ad data as strings.
 * The file name comes from Utf8XorDecoder, and the file is opened through the context held by
 * VivoAdManager. getInstance creates the wrapper lazily, and the constructor opens the file. Reads
 * return an empty string when the key is absent. Writes commit synchronously and then log a
 * message.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VADLog;

/**
 * 存储广告信息等内容
 */
public class PreferenceCache {
    private static volatile PreferenceCache instance;
    private volatile Object lock = new Object();
    private SharedPreferences prefs;
    private final String prefsName = Utf8XorDecoder.decode("", "");
    private String logTag = Utf8XorDecoder.decode("", "");

    /**
     * Double-checked locking on the class object; the volatile instance field makes the fully
     * built object visible to other threads.
     */
    public static PreferenceCache getInstance() {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }
        return instance;
    }

    private PreferenceCache(){
            if (prefs == null){
                synchronized (lock){
                    if (prefs == null) {
                        // Runs only once per instance, so VivoAdManager must already hold a
                        // context when getInstance is first called.
                        prefs = VivoAdManager.getInstance().getCtx().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    }
                }
            }
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes to disk on the calling thread before returning, so the value is persisted
        // when the log line runs.
        prefs.edit().putString(key, value).commit();
        VADLog.w(logTag, Utf8XorDecoder.decode("", "") + key
                + Utf8XorDecoder.decode("", ""));
    }

    /**
     * 若该键已有内容，则将其重置为空字符串
     */
    public void clearKey() {

        // Reads one fixed key whose name comes from Utf8XorDecoder, not a caller-supplied key.
        String value = prefs.getString(Utf8XorDecoder.decode("", ""), "");

        // Writes and logs only when a non-empty value is stored; an absent or already empty key
        // causes no commit.
        if (!TextUtils.isEmpty(value)){
            prefs.edit().putString(Utf8XorDecoder.decode("", ""), "").commit();
            VADLog.w(logTag, Utf8XorDecoder.decode("", ""));
        }

    }
}
