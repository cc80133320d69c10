package com.vivo.unionsdk.callback;

import com.vivo.plugin.aidl.IClient;

/** The client a newer pay service answers through: a payment's answer goes the way of the pay callback's. */
class ClientCallbackAdapter extends IClient.Stub {
    final PluginServiceBinder client;

    ClientCallbackAdapter(PluginServiceBinder client) {
        this.client = client;
    }

    @Override
    public void payResult(String orderNo, boolean success, String code, String message, String extra) {
        ((PayCallbackAdapter) client.payCallback).payResult(orderNo, success, code, message, extra);
    }
}
