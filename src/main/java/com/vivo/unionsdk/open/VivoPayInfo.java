package com.vivo.unionsdk.open;

import java.util.HashMap;

/** A payment the order server signed for the game: product, price, signature, app, order number and extra info. */
public class VivoPayInfo {
    final HashMap<String, String> params = new HashMap<>();

    public VivoPayInfo(String productName, String productDesc, String productPrice, String signature, String appId,
            String orderNo, String extInfo) {
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("productPrice", productPrice);
        params.put("signature", signature);
        params.put("appId", appId);
        params.put("orderNo", orderNo);
        params.put("extInfo", extInfo);
    }

    public String getOrderNo() {
        return params.get("orderNo");
    }
}
