package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.PayManager;

class RechargeResultTask implements Runnable {
    final PayCallbackAdapter host;

    final boolean success;

    final String code;

    final String message;

    RechargeResultTask(PayCallbackAdapter host, boolean success, String code, String message) {
        this.host = host;
        this.success = success;
        this.code = code;
        this.message = message;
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
