package com.ralledor.drift;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mad.GsAdResult;
import com.gs.mad.AdIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ViewAdMessageHandler extends Handler {
	final AdResultListener listener;
	final Activity activity;
	final String defaultIds;
	final ViewGroup container;
	final AdDisplayManager adDisplayManager;

	public ViewAdMessageHandler(AdDisplayManager adDisplayManager, Looper looper, AdResultListener listener, String adIds, Activity activity, ViewGroup container) {
		super(looper);
		this.adDisplayManager = adDisplayManager;
		this.listener = listener;
		this.defaultIds = adIds;
		this.activity = activity;
		this.container = container;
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
	        json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int refreshInterval =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int retryTimeout =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int viewOptionFlag =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        json.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        int defaultOnFlag =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 1);
	        json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
	        int splashTime =  json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
	        adDisplayManager.refreshInterval = refreshInterval;
	        adDisplayManager.retryTimeout = retryTimeout;
	        String adIds = json.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
	        if (TextUtils.isEmpty(adIds)) {
				adIds = defaultIds;
			}
	        if (TextUtils.isEmpty(adIds)) {
				if (listener != null) {
					listener.onResult(GsAdResult.NO_CONFIG);
				}
				return;
			}
			// Rebuild the id list only when the configured ids changed
			if (!TextUtils.isEmpty(adIds) &&
					(TextUtils.isEmpty(adDisplayManager.bannerAdIds.split) || !adDisplayManager.bannerAdIds.split.equals(adIds))) {
				List<AdIds.AdIdEntry> idsAll = new ArrayList<AdIds.AdIdEntry>();
				String[] ids = adIds.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
				if (ids != null && ids.length > 0) {
					for(String id : ids) {
						String[] idsReal = id.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
						AdIds.AdIdEntry adId = new AdIds.AdIdEntry(idsReal[0], Integer.valueOf(idsReal[1]));
						idsAll.add(adId);
					}
					if (idsAll.size() > 0) {
						adDisplayManager.bannerAdIds.split = adIds;
						adDisplayManager.bannerAdIds.setSplitIds(idsAll);
					}
				}
			}

			AdIds.AdIdEntry currentId = adDisplayManager.bannerAdIds.getSplitId();
			if (state == 0 || currentId == null) {
				if (listener != null) {
					listener.onResult(GsAdResult.UNAVAILABLE);
				}
				return;
			}

			adDisplayManager.destroyBanner();
			if (currentId.type == AdIds.AdIdType.SPLASH.ordinal()) {
				AdDisplayManager.showSplashAd(adDisplayManager, activity, currentId.value, closeBack == 1, container, listener, splashTime);
			} else if(currentId.type == AdIds.AdIdType.EMBEDDED.ordinal()) {
				adDisplayManager.showBannerAd(activity, currentId.value, closeBack == 1, viewOptionFlag == 1, defaultOnFlag == 1, container, listener);
			}
		} catch (Throwable e) {
			if (listener != null) {
				listener.onResult(GsAdResult.FAILED);
			}
		}
	}
}
