package com.vivo.unionsdk.cmd;

import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.callback.PluginBase;
import com.vivo.unionsdk.callback.PluginServiceBinder;

/** Sends commands to the pay service through the session's current engine. */
public class CommandClient {
    private static final String TAG = "CommandClient";

    private static final CommandClient INSTANCE = new CommandClient();

    private PluginBase engine;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public synchronized void setEngine(PluginBase engine) {
        this.engine = engine;
    }

    public synchronized void removeEngine(PluginBase engine) {
        if (this.engine == engine) {
            this.engine = null;
        }
    }

    /**
     * Executes the command at once when the service is bound; with the service lost, the engine binds again and sends it
     * on reconnecting. Returns false when no engine can carry it (none, or one without a service).
     */
    public boolean sendCommandToServer(String packageName, BaseCommand command) {
        PluginBase current;
        synchronized (this) {
            current = engine;
        }
        if (!(current instanceof PluginServiceBinder)) {
            Logger.d(TAG, "no pay service for " + command);
            return false;
        }
        PluginServiceBinder binder = (PluginServiceBinder) current;
        ExecuteServiceAIDL service = binder.getService();
        if (service == null) {
            binder.execute(command);
            return true;
        }
        try {
            service.execute(packageName, command.getCode(), command.getParams());
            return true;
        } catch (RemoteException e) {
            Logger.error(TAG, "send failed: " + e);
            return false;
        }
    }
}
