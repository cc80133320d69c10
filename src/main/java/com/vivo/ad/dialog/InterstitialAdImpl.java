package com.vivo.ad.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.model.AdButton;
import com.vivo.ad.model.AdClickSettings;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.widget.ActionButton;
import com.vivo.ad.widget.OnAdViewClickListener;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.request.AdRequests;
import com.vivo.mobilead.util.FileUtil;
import com.vivo.mobilead.util.MainThreadHandler;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterstitialAdImpl extends InterstitialAdBase {
    private AdDialog dialog;
    private List<AdItem> adList = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    public InterstitialAdImpl(Activity activity, InterstitialAdParams params, InterstitialAdListener listener) {
        super(activity, params, listener);
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(final AdError error) {
        if (this.adList != null && this.adList.size() > 0) {
            onAdReady();
        } else {
            reportLoadError(error);
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onAdFailed(error);
                }
            });
        }
    }

    @Override
    public void onLoadSuccess(List<AdItem> adItems) {
        VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        if (adItems == null || adItems.size() == 0) {
            onLoadFailed(new AdError(108, Utf8XorDecoder.decode("", "")));
            return;
        }
        final AdItem adItem = adItems.get(0);
        loadMaterial(adItem, new AdRequests.AdLoadCallback() {
            @Override
            public void onError(AdError adError, long adCode) {
                onLoadFailed(wrapError(adItem, adError));
            }

            @Override
            public void onAdLoaded(AdItem adItem) {
                adList.add(adItem);
                reportEvent(adItem, com.vivo.mobilead.model.event.AdEventType.LOADED);
                reportLoaded(adItem, 1);
                onAdReady();
            }
        });
        VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + !TextUtils.isEmpty(adItem.getAdLogoUrl()));
        if (adItem != null && !TextUtils.isEmpty(adItem.getAdLogoUrl())) {
            loadAdLogo(adItem, new AdRequests.SimpleCallback() {
                @Override
                public void onSuccess() {
                    VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                }

                @Override
                public void onError(AdError error) {
                    VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + error.getErrorCode());
                    VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + error.getErrorMsg());
                }
            });
        }
    }

    @Override
    public int getAdSlotType() {
        return 4;
    }

    @Override
    public void load() {
        resetErrorFlag();
        requestAd(4);
    }

    @Override
    public void show() {
        if (this.dialog != null && this.dialog.isShowing()) {
            VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        } else if (this.adList.size() == 0) {
            VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        } else {
            this.currentAd = this.adList.remove(0);
            AdMaterial imgMaterial = this.currentAd.getMaterial();
            AdDialogData dialogData = new AdDialogData();
            dialogData.setTitle(truncate(imgMaterial.getTitle(), 8));
            dialogData.setDescription(truncate(imgMaterial.getDescription(), 15));
            dialogData.setDownloadAd(this.currentAd.isDownloadAd());
            dialogData.setLaunchAppAd(this.currentAd.isLaunchAppAd());
            dialogData.setAppInfo(this.currentAd.getAppInfo());
            dialogData.setAdMarkText(this.currentAd.getAdMarkText());
            dialogData.setAdLogoUrl(this.currentAd.getAdLogoUrl());
            dialogData.setAdTag(this.currentAd.getAdTag());
            AdButton primaryButton = this.currentAd.getPrimaryButton();
            AdButton secondaryButton = this.currentAd.getSecondaryButton();
            dialogData.setPrimaryButtonShown(primaryButton != null && 1 == primaryButton.getShowFlag());
            dialogData.setSecondaryButtonShown(secondaryButton != null && 1 == secondaryButton.getShowFlag());
            dialogData.setStyle(this.currentAd.getStyle());
            Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCachedFilePath(imgMaterial.getImageUrls().get(0)));
            if (bitmap == null) {
                onLoadFailed(new AdError(105, Utf8XorDecoder.decode("", ""), this.currentAd.getRequestId()));
                return;
            }
            if ((this.currentAd.isDownloadAd() || this.currentAd.isLaunchAppAd()) && this.currentAd.getStyle() == 20) {
                dialogData.setAppImage(bitmap);
            } else {
                dialogData.setImage(bitmap);
            }
            final AdClickSettings clickSettings = this.currentAd.getClickSettings();
            this.dialog = new AdDialog(this.context, clickSettings, dialogData, new OnAdViewClickListener() {
                @Override
                public void onClick(View dialogView, int targetWidth, int targetHeight, boolean onlyImp) {
                    VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + dialogView.toString());
                    if (clickSettings != null) {
                        if (dialogView instanceof ActionButton) {
                            onlyImp = 1 == clickSettings.getButtonFlag();
                        } else {
                            onlyImp = 1 == clickSettings.getAreaFlag();
                        }
                    }
                    VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + onlyImp);
                    onAdClicked(InterstitialAdImpl.this.currentAd, targetWidth, targetHeight, onlyImp);
                }
            });
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                    reportClose(InterstitialAdImpl.this.currentAd, 0);
                    onAdClosed();
                }
            });
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    onAdExposed(InterstitialAdImpl.this.currentAd);
                    onAdShowed();
                }
            });
            if (this.activity != null && !this.activity.isFinishing()) {
                this.dialog.show();
            }
        }
    }
}
