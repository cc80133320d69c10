package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.PayManager;

class SinglePayResultTask implements Runnable {
    final SinglePayCallbackAdapter host;

    final boolean success;

    final String orderNo;

    final String code;

    final String message;

    SinglePayResultTask(SinglePayCallbackAdapter paramSinglePayCallbackAdapter, boolean paramBoolean, String paramString1, String paramString2, String paramString3) {
        host = paramSinglePayCallbackAdapter;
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
