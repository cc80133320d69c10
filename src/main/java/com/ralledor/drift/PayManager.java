package com.ralledor.drift;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;

import java.util.HashMap;

public class PayManager {
    private static volatile PayManager instance;
    /** The order address (a setting); with none set the order request fails to PayErrorListener. */
    private static volatile String orderUrl;
    private RequestQueue requestQueue;
    public Activity activity;
    public VivoPayCallback payCallback;
    public Handler handler = new Handler(Looper.getMainLooper());
    private VivoPayInfo payInfo;
    private int payMode = 1;
    public Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public final void onResponse(String response) {
            PayManager.this.dismissProgress();
            JSONObject json = null;
            try {
                json = new JSONObject(response);
            } catch (Throwable ignored) {
            }
            if (Stringfog.decode("", "").equals(JsonUtils.getStringOrNull(json, Stringfog.decode("", "")))) {
                VivoPayInfo vivoPayInfo = new VivoPayInfo(JsonUtils.getStringOrNull(json, Stringfog.decode("", "")), JsonUtils.getStringOrNull(json, Stringfog.decode("", "")), JsonUtils.getStringOrNull(json, Stringfog.decode("", "")), JsonUtils.getStringOrNull(json, Stringfog.decode("", "")), JsonUtils.getStringOrNull(json, Stringfog.decode("", "")), JsonUtils.getStringOrNull(json, Stringfog.decode("", "")), "");
                PayManager.this.payInfo = vivoPayInfo;
                Log.e(Stringfog.decode("", ""), json.toString());
                if (PayManager.this.payMode == 1) {
                    VivoUnionSDK.pay(PayManager.this.activity, vivoPayInfo, PayManager.this.payCallback);
                } else if (PayManager.this.payMode == 2) {
                    VivoUnionSDK.payNow(PayManager.this.activity, vivoPayInfo, PayManager.this.payCallback, 1);
                } else if (PayManager.this.payMode == 3) {
                    VivoUnionSDK.payNow(PayManager.this.activity, vivoPayInfo, PayManager.this.payCallback, 2);
                }
            } else {
                Toast.makeText(PayManager.this.activity, Stringfog.decode("", ""), Toast.LENGTH_LONG).show();
            }
        }
    };
    ProgressDialog progressDialog = null;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public static void setOrderUrl(String url) {
        orderUrl = url;
    }

    /** Starts a purchase: asks the order address for an order with params, then pays it by payMode (1, 2 or 3). */
    public void pay(Activity activity, HashMap<String, String> params, VivoPayCallback callback, int payMode) {
        this.activity = activity;
        this.payCallback = callback;
        this.payMode = payMode;
        this.handler.post(new ProgressDialogTask(this));
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        this.requestQueue.add(new PayRequest(this, orderUrl, this.responseListener, new PayErrorListener(this), params));
    }

    public final void dismissProgress() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (PayManager.this.progressDialog != null && PayManager.this.progressDialog.isShowing()) {
                    PayManager.this.progressDialog.dismiss();
                    PayManager.this.progressDialog = null;
                }
            }
        });
    }
}
