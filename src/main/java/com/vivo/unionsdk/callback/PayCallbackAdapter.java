package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.Logger;

class PayCallbackAdapter extends IPayAndRechargeCallBack.Stub {
    final PluginServiceBinder client;

    PayCallbackAdapter(PluginServiceBinder paramPluginClient) {
        client = paramPluginClient;
    }

    public void payResult(String paramString1, boolean paramBoolean, String paramString2, String paramString3, String paramString4) {
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + paramString1 + Utf8XorDecoder.decode("", "") + paramString2);
        client.handler.post(new PayResultTask(this, paramBoolean, paramString1, paramString2, paramString3));
    }

    public void rechargeResult(String paramString1, boolean paramBoolean, String paramString2, String paramString3, String paramString4) {
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + paramString2);
        client.handler.post(new RechargeResultTask(this, paramBoolean, paramString2, paramString3));
    }
}
