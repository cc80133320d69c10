package com.vivo.unionsdk.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.CommandClient;

/**
 * An engine of the pay session: it starts, reports its state to the session through PluginCallback and, while it is
 * the current engine, carries the commands that CommandClient sends.
 */
public abstract class PluginBase {
    /** States: 0 ready, 3 pay service not bound, 4 client not registered (the session adds 1 idle, 2 connecting, 5 no plugin). */
    public interface PluginCallback {
        void onStateChanged(int state);
    }

    protected Context context;

    protected String appId;

    protected int type;

    protected PluginCallback callback;

    public PluginBase(Context pContext, String pAppId, int pType, PluginCallback pCallback) {
        context = pContext;
        appId = pAppId;
        type = pType;
        callback = pCallback;
        CommandClient.getInstance().setEngine(this);
    }

    public abstract void start();

    /** Called when the session replaces this engine: it reports no more states and carries no more commands. */
    public void release() {
        callback = null;
        CommandClient.getInstance().removeEngine(this);
    }
}
