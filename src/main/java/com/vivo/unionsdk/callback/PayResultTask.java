package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.PayManager;

class PayResultTask implements Runnable {
    final PayCallbackAdapter host;

    final boolean success;

    final String orderNo;

    final String code;

    final String message;

    PayResultTask(PayCallbackAdapter paramPayCallbackAdapter, boolean paramBoolean, String paramString1, String paramString2, String paramString3) {
        host = paramPayCallbackAdapter;
        success = paramBoolean;
        orderNo = paramString1;
        code = paramString2;
        message = paramString3;
    }

    public void run() {
        if (success) {
            PayManager.getInstance().onPaySuccess(orderNo);
        } else if (Utf8XorDecoder.decode("", "").equals(code)) {
            PayManager.getInstance().onPayFailure(orderNo, false);
        } else {
            PayManager.getInstance().onPayResult(orderNo, code, message);
        }
    }
}
