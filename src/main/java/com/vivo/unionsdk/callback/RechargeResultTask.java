package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.PayManager;

class RechargeResultTask implements Runnable {
    final PayCallbackAdapter host;

    final boolean success;

    final String code;

    final String message;

    RechargeResultTask(PayCallbackAdapter paramPayCallbackAdapter, boolean paramBoolean, String paramString1, String paramString2) {
        host = paramPayCallbackAdapter;
        success = paramBoolean;
        code = paramString1;
        message = paramString2;
    }

    public void run() {
        if (success) {
            PayManager.getInstance().onPaySuccess(null);
        } else if (Utf8XorDecoder.decode("", "").equals(code)) {
            PayManager.getInstance().onPayFailure(null, false);
        } else {
            PayManager.getInstance().onPayResult(null, code, message);
        }
    }
}
