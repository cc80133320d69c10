package com.ralledor.drift;

import android.app.Activity;
import android.widget.Toast;

import com.android.gs.mad.GsAdResult;

public final class ToastResultCallback implements AdResultListener {
    final AdManager adManager;
    final Activity activity;
    final AdResultListener callback;

    public ToastResultCallback(AdManager adManager, Activity activity, AdResultListener listener) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = listener;
    }

    @Override
    public final void onResult(GsAdResult gsAdResult) {
        if (GsAdResult.FAILED == gsAdResult || GsAdResult.NO_CONFIG == gsAdResult) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(ToastResultCallback.this.activity, Stringfog.decode("", ""), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (this.callback != null) {
            this.callback.onResult(gsAdResult);
        }
    }
}
