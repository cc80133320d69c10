package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;

class SinglePayCallbackAdapter extends ISinglePayCallBack.Stub {
    final PluginServiceBinder client;

    SinglePayCallbackAdapter(PluginServiceBinder paramPluginServiceBinder) {
        client = paramPluginServiceBinder;
    }

    public void payResult(String paramString1, boolean paramBoolean, String paramString2, String paramString3, String paramString4) {
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + paramString1 + Utf8XorDecoder.decode("", "") + paramString2);
        client.handler.post(new SinglePayResultTask(this, paramBoolean, paramString1, paramString2, paramString3));
    }
}
