package com.ralledor.drift;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gs.mad.GsAdResult;
import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.List;

final class AdDisplayManager$7 implements NativeAdListener {
    final AdDisplayManager manager;
    final Activity activity;
    final int layoutId;
    final ViewGroup container;
    final int containerViewId;
    final int iconId;
    final int titleId;
    final int descId;
    final int closeButtonId;
    final AdResultListener listener;
    final int adViewId;
    final String adUnitId;
    final boolean dismissAfterShow;
    final int appDownloadId;
    final int imageId;
    final int labelId;

    AdDisplayManager$7(AdDisplayManager adDisplayManager,
                       Activity activity,
                       int layoutId,
                       ViewGroup container,
                       int containerViewId,
                       int iconId,
                       int titleId,
                       int descId,
                       int closeButtonId,
                       AdResultListener adResultListener,
                       int adViewId,
                       String adUnitId,
                       boolean dismissAfterShow,
                       int appDownloadId,
                       int imageId,
                       int labelId) {
        this.manager = adDisplayManager;
        this.activity = activity;
        this.layoutId = layoutId;
        this.container = container;
        this.containerViewId = containerViewId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.descId = descId;
        this.closeButtonId = closeButtonId;
        this.listener = adResultListener;
        this.adViewId = adViewId;
        this.adUnitId = adUnitId;
        this.dismissAfterShow = dismissAfterShow;
        this.appDownloadId = appDownloadId;
        this.imageId = imageId;
        this.labelId = labelId;
    }

    @Override
    public final void onADLoaded(List<NativeResponse> list) {
        if (list.size() > 0) {
            final NativeResponse nativeResponse = list.get(0);
            try {
                if (this.manager.bannerContainer != null) {
                    AdDisplayManager.removeFromParent(this.manager.bannerContainer);
                    this.manager.bannerContainer = null;
                }
                View view = LayoutInflater.from(this.activity).inflate(this.layoutId, null);
                this.container.addView(view);
                this.manager.bannerContainer = view.findViewById(this.containerViewId);
                AdDisplayManager.access$1700(this.activity, this.manager.bannerContainer);
                AQuery aq = new AQuery(view);
                aq.id(iconId).image(nativeResponse.getIconUrl(), false, true);
                aq.id(titleId).text(nativeResponse.getTitle());
                aq.id(descId).text(nativeResponse.getDesc());
                aq.id(closeButtonId).clicked(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AdDisplayManager.removeFromParent(AdDisplayManager$7.this.manager.bannerContainer);
                        AdDisplayManager$7.this.manager.bannerContainer = null;
                        AdDisplayManager$7.this.listener.onResult(GsAdResult.CLOSED);
                    }
                });
                aq.id(adViewId).clicked(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        nativeResponse.onClicked(view);
                        AdDisplayManager$7.this.listener.onResult(GsAdResult.CLICKED);
                        AdDisplayManager.reportAdEvent(AdDisplayManager$7.this.activity, AdDisplayManager$7.this.adUnitId, nativeResponse.getTitle(), StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), AdDisplayManager$7.this.dismissAfterShow, GsAdResult.CLICKED);
                        int adType = nativeResponse.getAdType();
                        int appDownloadStatus = nativeResponse.getAPPStatus();
                        if (adType != 2) {
                            return;
                        }
                        if (appDownloadStatus == 0 && AdDisplayManager$7.this.appDownloadId > 0) {
                            AdDisplayManager.showDownloadHint(AdDisplayManager$7.this.activity, AdDisplayManager$7.this.appDownloadId);
                        }
                    }
                });
                if (!TextUtils.isEmpty(nativeResponse.getImgUrl())) {
                    aq.id(imageId).image(nativeResponse.getImgUrl(), false, true);
                }
                nativeResponse.getAdMarkText();
                TextView label = view.findViewById(labelId);
                if (nativeResponse.getAdType() == 1) {
                    label.setVisibility(View.VISIBLE);
                    label.setText(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                } else {
                    label.setVisibility(View.VISIBLE);
                    if (nativeResponse.getAPPStatus() == 0) {
                        label.setText(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                    } else {
                        label.setText(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                    }
                }
                nativeResponse.onExposured(this.manager.bannerContainer);
                this.listener.onResult(GsAdResult.SHOWN);
                AdDisplayManager.reportAdEvent(this.activity, this.adUnitId, nativeResponse.getTitle(), StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), this.dismissAfterShow, GsAdResult.SHOWN);
                View adview = view.findViewById(this.adViewId);
                if (this.dismissAfterShow) {
                    this.manager.dismissViewLater(this.activity, adview);
                    return;
                }
                return;
            } catch (Throwable e) {
                this.listener.onResult(GsAdResult.FAILED);
                AdDisplayManager.reportAdEvent(this.activity, this.adUnitId, "", StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), this.dismissAfterShow, GsAdResult.FAILED, Log.getStackTraceString(e));
                return;
            }
        }
        this.listener.onResult(GsAdResult.FAILED);
        AdDisplayManager.reportAdEvent(this.activity, this.adUnitId, "", StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), this.dismissAfterShow, GsAdResult.FAILED);
    }

    @Override
    public final void onNoAD(AdError adError) {
        this.listener.onResult(GsAdResult.FAILED);
        AdDisplayManager.reportAdEvent(this.activity, this.adUnitId, "", StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), this.dismissAfterShow, GsAdResult.FAILED, adError.getErrorMsg());
    }
}
