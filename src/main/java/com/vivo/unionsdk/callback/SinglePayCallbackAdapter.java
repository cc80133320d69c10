package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;

class SinglePayCallbackAdapter extends ISinglePayCallBack.Stub {
    final PluginServiceBinder client;

    SinglePayCallbackAdapter(PluginServiceBinder client) {
        this.client = client;
    }

    public void payResult(String orderNo, boolean success, String code, String message, String extra) {
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + orderNo + Utf8XorDecoder.decode("", "") + code);
        client.handler.post(new SinglePayResultTask(this, success, orderNo, code, message));
    }
}
