package com.vivo.unionsdk.open;

/** The game's answer to a payment: its order number, whether it is paid, and the result code. */
public interface VivoPayCallback {
    void onPayResult(String orderNo, boolean success, String code);
}
