/*
 * Process-wide holder of the app context and app id. init stores them and sets up BaseLib and
 * CacheManager, so it has to run before anything that reads BaseLib's context.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.ic.BaseLib;
import com.vivo.mobilead.storage.CacheManager;
import com.vivo.mobilead.util.VADLog;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private Context context;
    private String appId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context app, String appId) {
        // The application context is kept where there is one, so a passed-in activity is not held.
        this.context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        this.appId = appId;
        BaseLib.init(context);
        CacheManager.getInstance().init(context);
        VADLog.i("VivoAdManager", "init, appId: " + appId);
    }

    public Context getCtx() {
        return context;
    }

    public String getVivoAppID() {
        return appId;
    }
}
