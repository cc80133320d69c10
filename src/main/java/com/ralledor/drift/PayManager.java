package com.ralledor.drift;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;

public class PayManager {
    private static volatile PayManager instance;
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
                Toast.makeText(PayManager.this.activity, Stringfog.decode("", ""), 1).show();
            }
        }
    };
    ProgressDialog progressDialog = null;

    public static
    PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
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
