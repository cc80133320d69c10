package com.vivo.ad.banner;

import android.app.Activity;
import android.view.View;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.BaseAd;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.banner.BannerAdParams;

public abstract class BannerAd extends BaseAd {

    private boolean errorReported = false;
    protected BannerAdListener listener;
    protected boolean enabled = true;

    public BannerAd(Activity activity, BannerAdParams params, BannerAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public abstract void loadAd(final int autoRefreshInterval);

    public void onAdClicked(AdItem adItem, int targetWidth, int targetHeight, boolean onlyImp) {
        if (listener != null && adItem != null) {
            reportClick(adItem, onlyImp);
            if (!adItem.getReportState().isClickReported()) {
                reportEventAt(adItem, com.vivo.mobilead.model.event.AdEventType.CLICKED, targetWidth, targetHeight);
                adItem.getReportState().setClickReported(true);
            }
            listener.onAdClick();
        }
        handleClick(adItem, onlyImp);
    }

    protected void resetErrorFlag() {
        this.errorReported = false;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public abstract View getAdView();

    public void onAdReady() {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    public void onAdFailed(AdError error) {
        if (listener != null && !errorReported) {
            errorReported = true;
            listener.onAdFailed(error);
        }
    }

    public void onAdExposed(AdItem adItem) {
        if (listener != null && adItem != null && !adItem.getReportState().isExposureReported()) {
            adItem.getReportState().setExposureReported(true);
            reportExposure(adItem);
            reportEvent(adItem, com.vivo.mobilead.model.event.AdEventType.EXPOSED);
            listener.onAdExposed();
        }
    }

    public void onAdClosed(AdItem adItem) {
        if (listener != null && adItem != null) {
            reportClose(adItem, 0);
            listener.onAdClose();
        }
        destroy();
    }

    public abstract void destroy();

    @Override
    public String getAdType() {
        return Utf8XorDecoder.decode("VQ==", "gtn^t9ok*8");
    }
}
