package com.vivo.unionsdk.callback;

import com.vivo.plugin.aidl.IAccountCallBack;

/** The account callback a legacy client registers with the pay service. */
class AccountCallbackAdapter extends IAccountCallBack.Stub {
    final PluginServiceBinder client;

    AccountCallbackAdapter(PluginServiceBinder client) {
        this.client = client;
    }
}
