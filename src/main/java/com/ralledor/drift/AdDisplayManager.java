package com.ralledor.drift;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.gs.mad.GsAdResult;
import com.gs.mad.AdIds;
import com.vivo.ad.BaseAd;
import com.vivo.ad.banner.BannerAdListener;
import com.vivo.ad.dialog.InterstitialAdImpl;
import com.vivo.ad.dialog.InterstitialAdListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.player.VideoAdView;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.FileUtil;
import com.vivo.mobilead.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ads that the ad message handlers pick from the game's ad configuration: holds one rotating id
 * list per handler, the two delays the game screen schedules by, and the ads now on screen.
 */
public final class AdDisplayManager {
    private static volatile AdDisplayManager instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int NATIVE_SLOT_TYPE = 5;
    private static final int VIDEO_SLOT_TYPE = 9;

    final AdIds interstitialAdIds = new AdIds();
    final AdIds bannerAdIds = new AdIds();
    final AdIds videoAdIds = new AdIds();
    final AdIds nativeAdIds = new AdIds();
    final AdIds splashAdIds = new AdIds();
    /** The native ad refresh interval in ms, as configured (AdHelper.randomInterval). */
    int bannerAnchorX;
    /** The delay before another try in ms, as configured (AdHelper.randomTimeout). */
    int bannerAnchorY;
    /** The native ad now laid over the game screen. */
    View bannerContainer;
    private int dismissSeconds;
    private InterstitialAdImpl interstitialAd;
    VivoBannerAd bannerAd;
    private View videoView;

    private AdDisplayManager() {
    }

    public static AdDisplayManager getInstance() {
        if (instance == null) {
            synchronized (AdDisplayManager.class) {
                if (instance == null) {
                    instance = new AdDisplayManager();
                }
            }
        }
        return instance;
    }

    /** Closes the full-screen ads: a pending interstitial is not shown, the video and native ad go. */
    public void destroyInterstitial() {
        interstitialAd = null;
        removeFromParent(videoView);
        videoView = null;
        removeFromParent(bannerContainer);
        bannerContainer = null;
    }

    /** Removes the banner from the game's layout. */
    public void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A native ad laid over the game screen (bound by AdDisplayManager$7); with dismissAfterShow it goes
     * after dismissSeconds (5 when none is set).
     */
    static void showInterstitialAd(AdDisplayManager manager, Activity activity, String posId, boolean unused,
                                   boolean dismissAfterShow, AdResultListener listener, int dismissSeconds) {
        manager.dismissSeconds = dismissSeconds;
        ViewGroup content = activity.findViewById(android.R.id.content);
        int root = com.ralledor.drift.res.R.id.native_ad_container;
        new NativeAd(activity, posId, new AdDisplayManager$7(manager, activity,
                com.ralledor.drift.res.R.layout.native_ad_layout, content, root,
                com.ralledor.drift.res.R.id.native_ad_icon, com.ralledor.drift.res.R.id.native_ad_title,
                com.ralledor.drift.res.R.id.native_ad_desc, com.ralledor.drift.res.R.id.native_ad_close, listener,
                root, posId, dismissAfterShow, com.ralledor.drift.res.R.string.native_ad_download_hint,
                com.ralledor.drift.res.R.id.native_ad_image, com.ralledor.drift.res.R.id.native_ad_label)).load();
    }

    /** An interstitial ad, shown in its dialog as soon as it is loaded. */
    void showInterstitial(Activity activity, String posId, boolean optionFlag, boolean closeBack, boolean viewOptionFlag,
                          boolean defaultOnFlag, AdResultListener listener) {
        Relay relay = new Relay(listener);
        relay.interstitial = new InterstitialAdImpl(activity, new InterstitialAdParams.Builder(posId).build(), relay);
        interstitialAd = relay.interstitial;
        relay.interstitial.load();
    }

    /** A video ad over the whole screen; with closeOnComplete it may be closed once it has played. */
    static void showVideoAd(AdDisplayManager manager, Activity activity, String posId, boolean closeOnComplete,
                            AdResultListener listener) {
        new VideoAd(manager, activity, posId, closeOnComplete, listener).load();
    }

    /** A splash ad in the given container; splashSeconds bounds its fetch (3 s when none is set). */
    static void showSplashAd(AdDisplayManager manager, Activity activity, String posId, boolean unused,
                             ViewGroup container, AdResultListener listener, int splashSeconds) {
        SplashAdParams.Builder builder = new SplashAdParams.Builder(posId);
        if (splashSeconds > 0) {
            builder.setFetchTimeout(splashSeconds * 1000);
        }
        builder.setAppTitle(AppInfoHelper.getAppName(activity));
        builder.setSplashOrientation(activity.getResources().getConfiguration().orientation);
        new VivoSplashAd(activity, container, manager.new Relay(listener), builder.build());
    }

    /** A banner embedded in the given container once it is loaded. */
    void showAd(Activity activity, String posId, boolean closeBack, boolean viewOptionFlag, boolean defaultOnFlag,
                ViewGroup container, AdResultListener listener) {
        Relay relay = new Relay(listener);
        relay.bannerContainer = container;
        relay.banner = new VivoBannerAd(activity, new BannerAdParams.Builder(posId).build(), relay);
        bannerAd = relay.banner;
        bannerAd.loadAd(0);
    }

    /** Fits the native ad to the screen: as wide as the screen's short side, centred. */
    static void access$1700(Activity activity, View view) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.min(metrics.widthPixels, metrics.heightPixels);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        view.setLayoutParams(params);
    }

    static void reportAdEvent(Activity activity, String posId, String title, String event, boolean auto, GsAdResult result) {
        reportAdEvent(activity, posId, title, event, auto, result, null);
    }

    /** Stores the event in the ad event store, addressed to the ad server like the ads' own reports. */
    static void reportAdEvent(Activity activity, String posId, String title, String event, boolean auto,
                              GsAdResult result, String error) {
        Uri.Builder builder = BaseAd.eventUrl("adEvent", posId)
                .appendQueryParameter("event", event)
                .appendQueryParameter("result", String.valueOf(result))
                .appendQueryParameter("auto", auto ? "1" : "0")
                .appendQueryParameter("package", activity.getPackageName());
        if (error != null) {
            builder.appendQueryParameter("error", error);
        }
        BaseAd.saveEvent(builder.build().toString(), title);
    }

    static void showDownloadHint(Activity activity, int textId) {
        Toast.makeText(activity, textId, Toast.LENGTH_SHORT).show();
    }

    void dismissViewLater(final Activity activity, final View view) {
        MAIN.postDelayed(() -> {
            removeFromParent(view);
            if (bannerContainer == view) {
                bannerContainer = null;
            }
        }, (dismissSeconds > 0 ? dismissSeconds : 5) * 1000L);
    }

    /** Tells an ad's listener, as results, what becomes of an interstitial, banner or splash ad. */
    private final class Relay implements InterstitialAdListener, BannerAdListener, SplashAdListener {
        private final AdResultListener listener;
        InterstitialAdImpl interstitial;
        VivoBannerAd banner;
        ViewGroup bannerContainer;

        Relay(AdResultListener listener) {
            this.listener = listener;
        }

        private void tell(GsAdResult result) {
            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onAdReady() {
            if (interstitial != null && interstitial == interstitialAd) {
                interstitial.show();
            }
            if (banner != null && banner.getAdView().getParent() == null) {
                bannerContainer.addView(banner.getAdView());
            }
        }

        @Override
        public void onAdFailed(AdError error) {
            tell(GsAdResult.FAILED);
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdExposed() {
            tell(GsAdResult.SHOWN);
        }

        @Override
        public void onAdClick() {
            tell(GsAdResult.CLICKED);
        }

        @Override
        public void onAdClose() {
            tell(GsAdResult.CLOSED);
        }

        @Override
        public void onADPresent() {
            tell(GsAdResult.SHOWN);
        }

        @Override
        public void onADClicked() {
            tell(GsAdResult.CLICKED);
        }

        @Override
        public void onADDismissed() {
            tell(GsAdResult.CLOSED);
        }

        @Override
        public void onNoAD(AdError error) {
            tell(GsAdResult.FAILED);
        }
    }

    /** Loads native ads for a NativeAdListener, each handed on as a NativeResponse. */
    private static final class NativeAd extends BaseAd {
        private final NativeAdListener listener;

        NativeAd(Activity activity, String posId, NativeAdListener listener) {
            super(activity, posId);
            this.listener = listener;
        }

        void load() {
            requestAd(getAdSlotType());
        }

        @Override
        public String getAdType() {
            return "native";
        }

        @Override
        public int getAdSlotType() {
            return NATIVE_SLOT_TYPE;
        }

        @Override
        public void onLoadSuccess(List<AdItem> adItems) {
            List<NativeResponse> list = new ArrayList<>();
            if (adItems != null) {
                for (AdItem item : adItems) {
                    list.add(new Response(item));
                    reportEvent(item, AdEventType.LOADED);
                }
            }
            listener.onADLoaded(list);
        }

        @Override
        public void onLoadFailed(AdError error) {
            reportLoadError(error);
            listener.onNoAD(error);
        }

        private final class Response implements NativeResponse {
            private final AdItem item;
            private final AdMaterial material;

            Response(AdItem item) {
                this.item = item;
                this.material = item.getMaterial();
            }

            @Override
            public String getTitle() {
                return material == null ? "" : material.getTitle();
            }

            @Override
            public String getDesc() {
                return material == null ? "" : material.getDescription();
            }

            @Override
            public String getIconUrl() {
                return item.getAdLogoUrl();
            }

            @Override
            public String getImgUrl() {
                return material == null || material.getImageUrls().isEmpty() ? "" : material.getImageUrls().get(0);
            }

            @Override
            public String getAdMarkText() {
                return item.getAdMarkText();
            }

            @Override
            public int getAdType() {
                return item.isDownloadAd() ? AD_TYPE_APP : AD_TYPE_WEBSITE;
            }

            @Override
            public int getAPPStatus() {
                return PackageUtil.isInstalled(context, item.getAppInfo().getAppPackage()) ? 1 : 0;
            }

            @Override
            public void onExposured(View view) {
                reportExposureOnce(item);
            }

            @Override
            public void onClicked(View view) {
                reportClickOnce(item, false, -999, -999);
                handleClick(item, false);
            }
        }
    }

    /**
     * Loads a video ad, caches its video (the material's file) and plays it in a VideoAdView over the
     * whole screen; a view watched to its end counts as REWARDED.
     */
    private static final class VideoAd extends BaseAd implements VideoAdView.PlayerListener {
        private final AdDisplayManager manager;
        private final Activity activity;
        private final boolean closeOnComplete;
        private final AdResultListener listener;
        private AdItem currentAd;
        private VideoAdView view;

        VideoAd(AdDisplayManager manager, Activity activity, String posId, boolean closeOnComplete,
                AdResultListener listener) {
            super(activity, posId);
            this.manager = manager;
            this.activity = activity;
            this.closeOnComplete = closeOnComplete;
            this.listener = listener;
        }

        void load() {
            requestAd(getAdSlotType());
        }

        private void tell(GsAdResult result) {
            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public String getAdType() {
            return "video";
        }

        @Override
        public int getAdSlotType() {
            return VIDEO_SLOT_TYPE;
        }

        @Override
        public void onLoadSuccess(List<AdItem> adItems) {
            loadFirstMaterial(adItems, this::play);
        }

        private void play(AdItem adItem) {
            try {
                currentAd = adItem;
                view = new VideoAdView(activity, adItem);
                view.setVideoPlayerListener(this);
                activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
                manager.videoView = view;
                reportEvent(adItem, AdEventType.LOADED);
                reportLoaded(adItem, 1);
                boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                view.initVideo(FileUtil.getCachedFilePath(adItem.getMaterial().getImageUrls().get(0)),
                        portrait ? "portrait" : "landscape", closeOnComplete);
            } catch (RuntimeException e) {
                close();
                onLoadFailed(new AdError(105, "cannot play the video: " + e, adItem.getRequestId()));
            }
        }

        private void close() {
            removeFromParent(view);
            if (manager.videoView == view) {
                manager.videoView = null;
            }
        }

        @Override
        public void onLoadFailed(AdError error) {
            reportLoadError(error);
            tell(GsAdResult.FAILED);
        }

        /** Comes from the view's playback poller thread. */
        @Override
        public void onStarted() {
            MAIN.post(() -> {
                reportExposureOnce(currentAd);
                tell(GsAdResult.SHOWN);
            });
        }

        @Override
        public void onEnded(int duration) {
            tell(GsAdResult.REWARDED);
        }

        @Override
        public void onPosition(int position) {
        }

        @Override
        public void onPausedAt(int position) {
            reportClose(currentAd, 1);
            close();
            tell(GsAdResult.CLOSED);
        }

        @Override
        public void onError(String message) {
            tell(GsAdResult.FAILED);
        }

        @Override
        public void onFinished() {
            onSkip();
        }

        @Override
        public void onSkip() {
            reportClose(currentAd, 0);
            close();
            tell(GsAdResult.CLOSED);
        }

        @Override
        public void onAdButtonClick(int x, int y) {
            reportClickOnce(currentAd, false, x, y);
            tell(GsAdResult.CLICKED);
            handleClick(currentAd, false);
        }
    }
}
