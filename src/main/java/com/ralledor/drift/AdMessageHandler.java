package com.ralledor.drift;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.gs.mad.GsAdResult;
import com.gs.mad.AdIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AdMessageHandler extends Handler {
	final AdResultListener listener;
	final Activity activity;
	final String defaultIds;
	final AdDisplayManager adDisplayManager;

	public AdMessageHandler(AdDisplayManager adDisplayManager, Looper looper, AdResultListener listener, String adIds, Activity activity) {
		super(looper);
		this.adDisplayManager = adDisplayManager;
		this.listener = listener;
		this.defaultIds = adIds;
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			if (msg.obj == null) {
				if (listener != null) {
					listener.onResult(GsAdResult.NO_CONFIG);
				}
				return;
			}
			JSONObject json = new JSONObject(msg.obj + "");
			int state = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int closeBack =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int optionFlag =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int refreshInterval =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int retryTimeout =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int viewOptionFlag =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        json.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int defaultOnFlag =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 1);
	        String adIds = json.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
	        int splashTime =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
	        if (TextUtils.isEmpty(adIds)) {
				adIds = defaultIds;
			}
	        adDisplayManager.refreshInterval = refreshInterval;
	        adDisplayManager.retryTimeout = retryTimeout;
	        if (TextUtils.isEmpty(adIds)) {
				if (listener != null) {
					listener.onResult(GsAdResult.NO_CONFIG);
				}
				return;
			}
			// Rebuild the id list only when the configured ids changed
			if (!TextUtils.isEmpty(adIds) &&
					(TextUtils.isEmpty(adDisplayManager.interstitialAdIds.split) || !adDisplayManager.interstitialAdIds.split.equals(adIds))) {
				List<AdIds.AdIdEntry> idsAll = new ArrayList<AdIds.AdIdEntry>();
				String[] ids = adIds.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
				if (ids != null && ids.length > 0) {
					for(String id : ids) {
						String[] idsReal = id.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
						AdIds.AdIdEntry adId = new AdIds.AdIdEntry(idsReal[0], Integer.valueOf(idsReal[1]));
						idsAll.add(adId);
					}
					if (idsAll.size() > 0) {
						adDisplayManager.interstitialAdIds.split = adIds;
						adDisplayManager.interstitialAdIds.setSplitIds(idsAll);
					}
				}
			}

			AdIds.AdIdEntry currentId = adDisplayManager.interstitialAdIds.getSplitId();
			if (state == 0 || currentId == null) {
				if (listener != null) {
					listener.onResult(GsAdResult.UNAVAILABLE);
				}
				return;
			}

			adDisplayManager.destroyInterstitial();
			if (currentId.type == AdIds.AdIdType.NATIVE.ordinal()) {
				AdDisplayManager.showNativeAd(adDisplayManager, activity, currentId.value, optionFlag == 1, closeBack == 1, listener, splashTime);
			} else if(currentId.type == AdIds.AdIdType.INTERSTITIAL.ordinal()) {
				adDisplayManager.showInterstitial(activity, currentId.value, optionFlag == 1, closeBack == 1, viewOptionFlag == 1, defaultOnFlag == 1, listener);
			} else if (currentId.type == AdIds.AdIdType.VIDEO.ordinal()) {
				AdDisplayManager.showVideoAd(adDisplayManager, activity, currentId.value, closeBack == 1, listener);
			}
		} catch (Throwable e) {
			StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
			Log.getStackTraceString(e);
			if (listener != null) {
				listener.onResult(GsAdResult.FAILED);
			}
		}
	}
}
