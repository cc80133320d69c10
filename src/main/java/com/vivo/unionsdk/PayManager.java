package com.vivo.unionsdk;

import com.vivo.unionsdk.open.VivoPayCallback;

/**
 * Holds the payment in flight and hands its answer to the game's callback once; a pay session that fails
 * (states 3, 4, 5) leaves the payment in flight unpaid.
 */
public class PayManager {
    private static final String CODE_PAID = "0";
    private static final String CODE_FAILED = "-1";
    private static final String CODE_CANCELLED = "-2";

    private static final PayManager INSTANCE = new PayManager();

    private VivoPayCallback callback;

    private String orderNo;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startPay(String orderNo, VivoPayCallback callback) {
        this.orderNo = orderNo;
        this.callback = callback;
    }

    public void onPaySuccess(String orderNo) {
        finish(orderNo, true, CODE_PAID);
    }

    public void onPayFailure(String orderNo, boolean cancelled) {
        finish(orderNo, false, cancelled ? CODE_CANCELLED : CODE_FAILED);
    }

    public void onPayResult(String orderNo, String code, String message) {
        Logger.d("PayManager", "pay result " + orderNo + " " + code + " " + message);
        finish(orderNo, false, code);
    }

    /** The pay service went away: the payment in flight waits for it to bind again. */
    public void reset() {
    }

    public void updateState(int state) {
        String pending;
        synchronized (this) {
            pending = callback == null ? null : orderNo;
        }
        if (state >= 3 && pending != null) {
            onPayFailure(pending, false);
        }
    }

    private void finish(String orderNo, boolean success, String code) {
        VivoPayCallback target;
        String order;
        synchronized (this) {
            target = callback;
            order = orderNo != null ? orderNo : this.orderNo;
            callback = null;
            this.orderNo = null;
        }
        if (target != null) {
            target.onPayResult(order, success, code);
        }
    }
}
