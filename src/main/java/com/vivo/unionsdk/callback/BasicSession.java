package com.vivo.unionsdk.callback;

import android.content.Context;

/**
 * The engine used when the pay service cannot be bound (missing or too old): it runs in the app's own process with
 * the loaded plugin and is ready at once; it has no service, so CommandClient delivers no command through it.
 */
public class BasicSession extends PluginBase {
    public BasicSession(Context pContext, String pAppId, int pType, PluginCallback pCallback) {
        super(pContext, pAppId, pType, pCallback);
    }

    @Override
    public void start() {
        if (callback != null) {
            callback.onStateChanged(0);
        }
    }
}
