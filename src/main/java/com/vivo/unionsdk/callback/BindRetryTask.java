package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.Logger;

class BindRetryTask implements Runnable {
    final PluginServiceBinder caller;

    BindRetryTask(PluginServiceBinder caller) {
        super();
        this.caller = caller;
    }

    @Override
    public void run() {
        boolean success = caller.bindPluginService();
        Logger.info(Utf8XorDecoder.decode("", ""),
                Utf8XorDecoder.decode("", "") + caller.apiVersion
                        + Utf8XorDecoder.decode("", "") + success);
        if (!success && caller.callback != null) {
            caller.callback.onStateChanged(3);
        }
    }
}
