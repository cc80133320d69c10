package com.ralledor.drift;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class PayRequest extends StringRequest {
    final HashMap params;
    final PayManager payManager;

    public PayRequest(
            PayManager payManager, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap params) {
        super(Method.POST, url, listener, errorListener);
        this.payManager = payManager;
        this.params = params;
    }

    @Override
    public final Map<String, String> getParams() {
        return this.params;
    }
}
