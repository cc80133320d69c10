package com.vivo.unionsdk.callback;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.PayManager;

class SinglePayResultTask implements Runnable {
    final SinglePayCallbackAdapter host;

    final boolean success;

    final String orderNo;

    final String code;

    final String message;

    SinglePayResultTask(SinglePayCallbackAdapter host, boolean success, String orderNo, String code, String message) {
        this.host = host;
        this.success = success;
        this.orderNo = orderNo;
        this.code = code;
        this.message = message;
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
