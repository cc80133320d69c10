package com.ralledor.drift;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.gs.mad.GsAdResult;
import com.gs.mad.AdIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AdDisplayManager$5 extends Handler {
    final Activity activity;
    final String defaultAdIds;
    final AdResultListener listener;
    final AdDisplayManager manager;

    public AdDisplayManager$5(AdDisplayManager adDisplayManager,
                       Looper looper,
                       AdResultListener adResultListener,
                       String str,
                       Activity activity) {
        super(looper);
        this.manager = adDisplayManager;
        this.listener = adResultListener;
        this.defaultAdIds = str;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.obj == null) {
                if (this.listener != null) {
                    this.listener.onResult(GsAdResult.FAILED);
                }
                return;
            }
            JSONObject obj = new JSONObject("" + msg.obj);
            int enabled = obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            int secondFlag = obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            int firstFlag = obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            int anchorX = obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            int anchorY = obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            int thirdFlag = obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            obj.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            int fourthFlag = obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 1);
            String ids = obj.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
            int extraValue = obj.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
            if (TextUtils.isEmpty(ids)) {
                ids = this.defaultAdIds;
            }
            this.manager.bannerAnchorX = anchorX;
            this.manager.bannerAnchorY = anchorY;
            if (TextUtils.isEmpty(ids)) {
                if (this.listener != null) {
                    this.listener.onResult(GsAdResult.FAILED);
                }
                return;
            }
            if (TextUtils.isEmpty(this.manager.splashAdIds.split) || !this.manager.splashAdIds.split.equals(ids)) {
                List<AdIds.AdIdEntry> l = new ArrayList<>();
                String[] entries = ids.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                if (entries != null && entries.length > 0) {
                    for (String id : entries) {
                        String[] parts = id.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                        l.add(new AdIds.AdIdEntry(parts[0], Integer.valueOf(parts[1]).intValue()));
                    }
                    if (l.size() > 0) {
                        this.manager.splashAdIds.split = ids;
                        this.manager.splashAdIds.setSplitIds(l);
                    }
                }
            }
            AdIds.AdIdEntry cai = this.manager.splashAdIds.getSplitId();
            if (enabled == 0 || cai == null) {
                if (this.listener != null) {
                    this.listener.onResult(GsAdResult.DISABLED);
                }
                return;
            }
            AdResultListener listener = new AdResultListener() {
                @Override
                public final void onResult(GsAdResult result) {
                    if (AdDisplayManager$5.this.listener != null) {
                        AdDisplayManager$5.this.listener.onResult(result);
                        if (GsAdResult.SHOWN == result) {
                            AdDisplayManager$5.this.listener.onResult(GsAdResult.SUCCEEDED);
                        } else if (GsAdResult.CLICKED == result) {
                            AdDisplayManager$5.this.manager.destroyInterstitial();
                        } else if (GsAdResult.FAILED == result || GsAdResult.DISABLED == result) {
                            AdDisplayManager$5.this.listener.onResult(GsAdResult.ABORTED);
                        }
                    }
                }
            };
            AdResultListener listener1 = new AdResultListener() {
                @Override
                public final void onResult(GsAdResult result) {
                    if (AdDisplayManager$5.this.listener != null) {
                        AdDisplayManager$5.this.listener.onResult(result);
                        if (GsAdResult.CLICKED == result || GsAdResult.REWARDED == result) {
                            AdDisplayManager$5.this.listener.onResult(GsAdResult.SUCCEEDED);
                        } else if (GsAdResult.FAILED == result || GsAdResult.CLOSED == result || GsAdResult.DISABLED == result) {
                            AdDisplayManager$5.this.listener.onResult(GsAdResult.ABORTED);
                        }
                    }
                }
            };
            this.manager.destroyInterstitial();
            if (cai.type == AdIds.AdIdType.NATIVE.ordinal()) {
                AdDisplayManager.showInterstitialAd(this.manager, this.activity, cai.value, firstFlag == 1, secondFlag == 1, listener, extraValue);
            } else if (cai.type == AdIds.AdIdType.INTERSTITIAL.ordinal()) {
                this.manager.showInterstitial(this.activity, cai.value, firstFlag == 1, secondFlag == 1, thirdFlag == 1, fourthFlag == 1, listener);
            } else if (cai.type == AdIds.AdIdType.VIDEO.ordinal()) {
                AdDisplayManager.showVideoAd(this.manager, this.activity, cai.value, secondFlag == 1, listener1);
            }
        } catch (Throwable ignored) {
            if (this.listener != null) {
                this.listener.onResult(GsAdResult.FAILED);
            }
        }
    }
}
