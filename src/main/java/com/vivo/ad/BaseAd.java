package com.vivo.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.web.WebActivity;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.request.AdException;
import com.vivo.mobilead.request.AdRequests;
import com.vivo.mobilead.request.RequestUtils;
import com.vivo.mobilead.storage.CacheEntry;
import com.vivo.mobilead.storage.CacheManager;
import com.vivo.mobilead.util.FileUtil;
import com.vivo.mobilead.util.MainThreadHandler;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.VADLog;

import java.util.List;

/**
 * An ad of one position: loads its list from the ad server and its files into the file cache,
 * writes its events (monitor urls, and reports addressed to the ad server) to the event store
 * and opens its target on a click.
 * Load results and callbacks arrive on the main thread.
 */
public abstract class BaseAd {
    private static final String TAG = "BaseAd";

    protected Context context;
    protected String positionId;

    protected BaseAd(Context context, String positionId) {
        this.context = context;
        this.positionId = positionId;
    }

    public BaseAd(Context context, InterstitialAdParams params) {
        this(context, params.getPositionId());
    }

    public BaseAd(Context context, BannerAdParams params) {
        this(context, params.getPositionId());
    }

    public abstract String getAdType();

    public abstract int getAdSlotType();

    public abstract void onLoadSuccess(List<AdItem> adItems);

    public abstract void onLoadFailed(AdError error);

    /** Asks the ad server (AdRequests.setServerUrl) for the position's ads of one slot type. */
    protected void requestAd(final int slotType) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<AdItem> items = null;
                AdError error = null;
                try {
                    items = AdRequests.requestAds(positionId, slotType);
                } catch (AdException e) {
                    error = new AdError(e.getCode(), e.getMessage());
                } catch (RuntimeException e) {
                    error = new AdError(101, String.valueOf(e));
                }
                final List<AdItem> result = items;
                final AdError failure = error;
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            onLoadFailed(failure);
                        } else {
                            onLoadSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /** Downloads the ad's images into the file cache. */
    protected void loadMaterial(final AdItem adItem, final AdRequests.AdLoadCallback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AdMaterial material = adItem.getMaterial();
                String failure = null;
                if (material == null || material.getImageUrls().isEmpty()) {
                    failure = "the ad has no material";
                } else {
                    try {
                        for (String url : material.getImageUrls()) {
                            AdRequests.cacheFile(url);
                        }
                    } catch (Exception e) {
                        failure = "material download failed: " + e;
                    }
                }
                final AdError error = failure == null ? null : new AdError(106, failure, adItem.getRequestId());
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onError(error, error.getErrorCode());
                        } else {
                            callback.onAdLoaded(adItem);
                        }
                    }
                });
            }
        });
    }

    /** Told when the first ad's material is in the file cache. */
    protected interface MaterialCallback {
        void onMaterialLoaded(AdItem adItem);
    }

    /** Told when the first ad's image is in the file cache and decoded. */
    protected interface ImageCallback {
        void onImageLoaded(AdItem adItem, Bitmap bitmap);
    }

    /** Loads the first ad's material: no ad fails with 108, a failed download with its own error. */
    protected void loadFirstMaterial(List<AdItem> adItems, final MaterialCallback callback) {
        if (adItems == null || adItems.isEmpty()) {
            onLoadFailed(new AdError(108, "no ad"));
            return;
        }
        loadMaterial(adItems.get(0), new AdRequests.AdLoadCallback() {
            @Override
            public void onError(AdError adError, long adCode) {
                onLoadFailed(adError);
            }

            @Override
            public void onAdLoaded(AdItem adItem) {
                callback.onMaterialLoaded(adItem);
            }
        });
    }

    /** Loads the first ad's material and decodes its image; an image that can't be decoded fails with 105. */
    protected void loadFirstImage(List<AdItem> adItems, final ImageCallback callback) {
        loadFirstMaterial(adItems, new MaterialCallback() {
            @Override
            public void onMaterialLoaded(AdItem adItem) {
                Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCachedFilePath(adItem.getMaterial().getImageUrls().get(0)));
                if (bitmap == null) {
                    onLoadFailed(new AdError(105, "cannot decode the ad image", adItem.getRequestId()));
                } else {
                    callback.onImageLoaded(adItem, bitmap);
                }
            }
        });
    }

    /** Downloads the ad's logo into the file cache. */
    protected void loadAdLogo(final AdItem adItem, final AdRequests.SimpleCallback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AdError failure = null;
                try {
                    AdRequests.cacheFile(adItem.getAdLogoUrl());
                } catch (Exception e) {
                    failure = new AdError(107, "logo download failed: " + e, adItem.getRequestId());
                }
                final AdError error = failure;
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onError(error);
                        } else {
                            callback.onSuccess();
                        }
                    }
                });
            }
        });
    }

    protected AdError wrapError(AdItem adItem, AdError error) {
        return new AdError(error.getErrorCode(), error.getErrorMsg(), adItem != null ? adItem.getRequestId() : error.getRequestId());
    }

    protected String truncate(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
    }

    protected void reportEvent(AdItem adItem, AdEventType type) {
        reportEventAt(adItem, type, -999, -999);
    }

    /** Stores the ad's monitor urls for the event, filled with the time and the click point. */
    protected void reportEventAt(AdItem adItem, AdEventType type, int x, int y) {
        if (adItem == null) {
            return;
        }
        for (String url : adItem.getMonitorUrls(type)) {
            saveEvent(RequestUtils.replacePlaceholders(url, System.currentTimeMillis(), type.getCode(), x, y), adItem.getAdId());
        }
    }

    /** Reports a click, and stores the ad's click monitor urls the first time only. */
    protected void reportClickOnce(AdItem adItem, boolean onlyImp, int x, int y) {
        reportClick(adItem, onlyImp);
        if (!adItem.getReportState().isClickReported()) {
            reportEventAt(adItem, AdEventType.CLICKED, x, y);
            adItem.getReportState().setClickReported(true);
        }
    }

    /** Reports the ad's exposure and stores its exposure monitor urls, the first time only. */
    protected void reportExposureOnce(AdItem adItem) {
        if (!adItem.getReportState().isExposureReported()) {
            adItem.getReportState().setExposureReported(true);
            reportExposure(adItem);
            reportEvent(adItem, AdEventType.EXPOSED);
        }
    }

    protected void reportLoaded(AdItem adItem, int count) {
        report("loaded", adItem, "count", String.valueOf(count));
    }

    protected void reportLoadError(AdError error) {
        report("loadFailed", null, "code", String.valueOf(error.getErrorCode()));
    }

    protected void reportExposure(AdItem adItem) {
        report("exposed", adItem, null, null);
    }

    protected void reportClick(AdItem adItem, boolean onlyImp) {
        report("clicked", adItem, "onlyImp", onlyImp ? "1" : "0");
    }

    protected void reportClose(AdItem adItem, int closeType) {
        report("closed", adItem, "closeType", String.valueOf(closeType));
    }

    private void report(String action, AdItem adItem, String key, String value) {
        Uri.Builder builder = eventUrl(action, positionId)
                .appendQueryParameter("adType", getAdType())
                .appendQueryParameter("slotType", String.valueOf(getAdSlotType()));
        if (adItem != null) {
            builder.appendQueryParameter("adId", adItem.getAdId()).appendQueryParameter("requestId", adItem.getRequestId());
        }
        if (key != null) {
            builder.appendQueryParameter(key, value);
        }
        saveEvent(builder.build().toString(), adItem == null ? "" : adItem.getAdId());
    }

    /** The address an ad event is reported to: the ad server's, with the event's action and ad position. */
    public static Uri.Builder eventUrl(String action, String posId) {
        String base = AdRequests.getServerUrl();
        return Uri.parse(base == null ? "" : base).buildUpon()
                .appendQueryParameter("action", action)
                .appendQueryParameter("posId", posId);
    }

    /** Stores an ad event in the event store. */
    public static void saveEvent(String url, String title) {
        try {
            CacheManager.getInstance().insert(new CacheEntry(url, title));
        } catch (Exception e) {
            VADLog.e(TAG, "event not stored: " + e);
        }
    }

    /**
     * Opens what a click on the ad leads to: the installed app, the deeplink, the download or the link (in the
     * ad web page, WebActivity).
     * An onlyImp click is only counted and opens nothing.
     */
    protected void handleClick(AdItem adItem, boolean onlyImp) {
        if (adItem == null || onlyImp) {
            return;
        }
        AdModel app = adItem.getAppInfo();
        if (adItem.isLaunchAppAd() && !TextUtils.isEmpty(app.getAppPackage())
                && startTarget(context.getPackageManager().getLaunchIntentForPackage(app.getAppPackage()))) {
            return;
        }
        String[] urls = {adItem.getDeeplinkUrl(), adItem.isDownloadAd() ? app.getDownloadUrl() : null};
        for (String url : urls) {
            if (!TextUtils.isEmpty(url) && startTarget(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
                return;
            }
        }
        if (!TextUtils.isEmpty(adItem.getLinkUrl())) {
            startTarget(new Intent(context, WebActivity.class).setData(Uri.parse(adItem.getLinkUrl())));
        }
    }

    private boolean startTarget(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VADLog.e(TAG, "cannot open " + intent + ": " + e);
            return false;
        }
    }
}
