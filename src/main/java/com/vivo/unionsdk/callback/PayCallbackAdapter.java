package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.Logger;

class PayCallbackAdapter extends IPayAndRechargeCallBack.Stub {
    final PluginServiceBinder client;

    PayCallbackAdapter(PluginServiceBinder client) {
        this.client = client;
    }

    public void payResult(String orderNo, boolean success, String code, String message, String extra) {
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + orderNo + Utf8XorDecoder.decode("", "") + code);
        client.handler.post(new PayResultTask(this, success, orderNo, code, message));
    }

    public void rechargeResult(String orderNo, boolean success, String code, String message, String extra) {
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + code);
        client.handler.post(new RechargeResultTask(this, success, code, message));
    }
}
