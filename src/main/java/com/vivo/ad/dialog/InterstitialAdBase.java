package com.vivo.ad.dialog;

import android.app.Activity;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.BaseAd;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.interstitial.InterstitialAdParams;

public abstract class InterstitialAdBase extends BaseAd {
    protected InterstitialAdListener listener;
    private boolean errorReported = false;

    protected AdItem currentAd;

    public InterstitialAdBase(Activity activity, InterstitialAdParams params, InterstitialAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public abstract void load();

    public abstract void show();

    protected void onAdReady() {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    protected void onAdFailed(AdError error) {
        if (listener != null && !errorReported) {
            errorReported = true;
            listener.onAdFailed(error);
        }
    }

    protected void onAdShowed() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    protected void onAdExposed(AdItem adItem) {
        if (listener != null && !adItem.getReportState().isExposureReported()) {
            adItem.getReportState().setExposureReported(true);
            reportExposure(adItem);
            reportEvent(adItem, com.vivo.mobilead.model.event.AdEventType.EXPOSED);
            listener.onAdExposed();
        }
    }

    protected void onAdClosed() {
        resetErrorFlag();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    protected void resetErrorFlag() {
        this.errorReported = false;
    }

    protected void onAdClicked(AdItem adItem, int targetWidth, int targetHeight, boolean onlyImp) {
        if (this.listener != null) {
            reportClick(adItem, onlyImp);
            if (!adItem.getReportState().isClickReported()) {
                reportEventAt(adItem, com.vivo.mobilead.model.event.AdEventType.CLICKED, targetWidth, targetHeight);
                adItem.getReportState().setClickReported(true);
            }
            this.listener.onAdClick();
        }
        handleClick(adItem, onlyImp);
    }

    @Override
    public String getAdType() {
        return Utf8XorDecoder.decode("Vg==", "gtn^t9ok*8");
    }
}
