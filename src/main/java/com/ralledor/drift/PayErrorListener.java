package com.ralledor.drift;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PayErrorListener implements Response.ErrorListener {
    final PayManager payManager;

    public PayErrorListener(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.payManager.dismissProgress();
        Toast.makeText(this.payManager.activity,
                Stringfog.decode("", ""), Toast.LENGTH_SHORT).show();
    }
}
