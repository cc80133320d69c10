/*
 * Turns ad configuration messages into ads on screen and reports what becomes of each one as a
 * GsAdResult. A message handler parses the JSON it is sent and stores the two configured delays on
 * the shared singleton. It rebuilds its rotating id list when the configured id text changes,
 * takes the next id, and by that id's type starts a native overlay, an interstitial or a
 * full-screen video. Relay, NativeAd with NativeAdBinder, and VideoAd turn the SDK's callbacks
 * into results for the caller's listener. The singleton's fields track the ads now on screen, and
 * destroyInterstitial clears the old full-screen ones before a handler starts a new ad.
 */
package com.ralledor.drift;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gs.mad.GsAdResult;
import com.androidquery.AQuery;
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

import org.json.JSONObject;

/**
 * Shows the ads that the ad message handlers pick from the game's ad configuration: holds one rotating id
 * list per handler, the two delays the game screen schedules by, and the ads now on screen.
 */
public final class AdDisplayManager {
    /**
     * Created lazily by getInstance; volatile so that the double-checked lock there hands other
     * threads a fully built object.
     */
    private static volatile AdDisplayManager instance;
    /**
     * Main-thread handler: delayed view removal and the video's start callback run through it,
     * because views must be changed on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Slot type NativeAd passes to requestAd; VIDEO_SLOT_TYPE is the one VideoAd passes.
     */
    private static final int NATIVE_SLOT_TYPE = 5;
    private static final int VIDEO_SLOT_TYPE = 9;

    /**
     * One rotating id list per ad kind. Of the two handlers in this class, VideoAdMessageHandler
     * fills nativeAdIds and RewardAdMessageHandler fills splashAdIds.
     */
    final AdIds interstitialAdIds = new AdIds();
    final AdIds bannerAdIds = new AdIds();
    final AdIds videoAdIds = new AdIds();
    final AdIds nativeAdIds = new AdIds();
    final AdIds splashAdIds = new AdIds();
    /** The native ad refresh interval in ms, as configured (AdHelper.randomInterval). */
    int refreshInterval;
    /** The delay before another try in ms, as configured (AdHelper.randomTimeout). */
    int retryTimeout;
    /** The native ad now laid over the game screen. */
    View bannerContainer;
    /**
     * Seconds before dismissViewLater removes a native overlay. Each showNativeAd call overwrites
     * it, and it is read when the removal is posted, so the latest call's value wins; 0 or less
     * means 5.
     */
    private int dismissSeconds;
    /**
     * The interstitial last requested. Relay.onAdReady shows an interstitial only while it is
     * still this exact object, so clearing or replacing it cancels a show that is still pending.
     */
    private InterstitialAdImpl interstitialAd;
    /**
     * The banner last loaded by showBannerAd; destroyBanner destroys it and clears the field.
     */
    VivoBannerAd bannerAd;
    /**
     * The full-screen video view added by VideoAd.play; destroyInterstitial and VideoAd.close both
     * remove it.
     */
    private View videoView;

    /**
     * Private, so getInstance is the only way to get a manager and every handler shares the same
     * state.
     */
    private AdDisplayManager() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, made under the
     * lock, stops two threads that both saw null from each creating a manager.
     */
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
        // After the reference is dropped, the identity check in Relay.onAdReady fails for the old
        // request, so a late ready callback never shows it.
        interstitialAd = null;
        removeFromParent(videoView);
        videoView = null;
        // The native overlay is removed in the same way; nulling both fields keeps a later call
        // from acting on views that are already gone.
        removeFromParent(bannerContainer);
        bannerContainer = null;
    }

    /** Removes the banner from the game's layout. */
    public void destroyBanner() {
        // Nulling the field after destroy makes a second call do nothing.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    public static void removeFromParent(View view) {
        // A null view, or one with no ViewGroup parent, is left alone, so this can be called again
        // on a view that has already been removed.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A native ad laid over the game screen (bound by NativeAdBinder); with dismissAfterShow it goes
     * after dismissSeconds (5 when none is set).
     */
    static void showNativeAd(AdDisplayManager manager, Activity activity, String posId, boolean unused,
                             boolean dismissAfterShow, AdResultListener listener, int dismissSeconds) {
        // Stored on the shared manager, not on the binder, so dismissViewLater reads it later when
        // the loaded ad is shown.
        manager.dismissSeconds = dismissSeconds;
        // The activity's content frame, the parent the inflated native layout is added to.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The same id is passed as both the container view id and the ad view id. The one view
        // inside the layout is therefore fitted to the screen, kept as bannerContainer, takes the
        // clicks and is dismissed later.
        int root = com.ralledor.drift.res.R.id.native_ad_container;
        // NativeAd loads the ad and hands the result to the binder: onADLoaded on success, onNoAD
        // on failure.
        new NativeAd(activity, posId, new NativeAdBinder(manager, activity,
                com.ralledor.drift.res.R.layout.native_ad_layout, content, root,
                com.ralledor.drift.res.R.id.native_ad_icon, com.ralledor.drift.res.R.id.native_ad_title,
                com.ralledor.drift.res.R.id.native_ad_desc, com.ralledor.drift.res.R.id.native_ad_close, listener,
                root, posId, dismissAfterShow, com.ralledor.drift.res.R.string.native_ad_download_hint,
                com.ralledor.drift.res.R.id.native_ad_image, com.ralledor.drift.res.R.id.native_ad_label)).load();
    }

    /** An interstitial ad, shown in its dialog as soon as it is loaded. */
    void showInterstitial(Activity activity, String posId, boolean optionFlag, boolean closeBack, boolean viewOptionFlag,
                          boolean defaultOnFlag, AdResultListener listener) {
        // The relay holds both the listener and the interstitial, so its ready callback can check
        // the interstitial against the manager's current one.
        Relay relay = new Relay(listener);
        relay.interstitial = new InterstitialAdImpl(activity, new InterstitialAdParams.Builder(posId).build(), relay);
        // Recorded before load so that the ready callback finds this interstitial still current.
        interstitialAd = relay.interstitial;
        relay.interstitial.load();
    }

    /** A video ad over the whole screen; with closeOnComplete it may be closed once it has played. */
    static void showVideoAd(AdDisplayManager manager, Activity activity, String posId, boolean closeOnComplete,
                            AdResultListener listener) {
        // The manager is passed in so that VideoAd can register its view and destroyInterstitial
        // can remove it.
        new VideoAd(manager, activity, posId, closeOnComplete, listener).load();
    }

    /** A splash ad in the given container; splashSeconds bounds its fetch (3 s when none is set). */
    static void showSplashAd(AdDisplayManager manager, Activity activity, String posId, boolean unused,
                             ViewGroup container, AdResultListener listener, int splashSeconds) {
        SplashAdParams.Builder builder = new SplashAdParams.Builder(posId);
        // The timeout is set only for a positive count of seconds, converted to milliseconds: 4
        // becomes 4000.
        if (splashSeconds > 0) {
            builder.setFetchTimeout(splashSeconds * 1000);
        }
        builder.setAppTitle(AppInfoHelper.getAppName(activity));
        // The activity's current Configuration orientation value is passed on unchanged.
        builder.setSplashOrientation(activity.getResources().getConfiguration().orientation);
        // The relay's interstitial and banner fields stay null here, so its onAdReady does nothing
        // for a splash. Only the splash callbacks lead to results.
        new VivoSplashAd(activity, container, manager.new Relay(listener), builder.build());
    }

    /** A banner embedded in the given container once it is loaded. */
    void showBannerAd(Activity activity, String posId, boolean closeBack, boolean viewOptionFlag, boolean defaultOnFlag,
                ViewGroup container, AdResultListener listener) {
        Relay relay = new Relay(listener);
        // The relay keeps the container so that onAdReady can add the banner's view once it has
        // loaded.
        relay.bannerContainer = container;
        relay.banner = new VivoBannerAd(activity, new BannerAdParams.Builder(posId).build(), relay);
        // Kept on the manager so that destroyBanner can reach the banner later.
        bannerAd = relay.banner;
        bannerAd.loadAd(0);
    }

    /** Fits the native ad to the screen: as wide as the screen's short side, centred. */
    static void fitToScreen(Activity activity, View view) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The screen's short side is used, so a 1080×2340 screen gives 1080 in either orientation.
        // The view must already have layout params, which a view inside an inflated layout has.
        params.width = Math.min(metrics.widthPixels, metrics.heightPixels);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Gravity is set only when the parent is a FrameLayout, because other parents' params have
        // no gravity field.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        view.setLayoutParams(params);
    }

    /**
     * Same event with no error text.
     */
    static void reportAdEvent(Activity activity, String posId, String title, String event, boolean auto, GsAdResult result) {
        reportAdEvent(activity, posId, title, event, auto, result, null);
    }

    /** Stores the event in the ad event store, addressed to the ad server like the ads' own reports. */
    static void reportAdEvent(Activity activity, String posId, String title, String event, boolean auto,
                              GsAdResult result, String error) {
        // Starts from the base class's event address for "adEvent" and this position id. The
        // result is written by enum name, so SHOWN becomes "SHOWN", and auto becomes "1" or "0".
        // Callers pass dismissAfterShow as auto.
        Uri.Builder builder = BaseAd.eventUrl("adEvent", posId)
                .appendQueryParameter("event", event)
                .appendQueryParameter("result", String.valueOf(result))
                .appendQueryParameter("auto", auto ? "1" : "0")
                .appendQueryParameter("package", activity.getPackageName());
        // The error parameter is added only when there is text, such as a stack trace or the SDK's
        // error message.
        if (error != null) {
            builder.appendQueryParameter("error", error);
        }
        // The event is stored under the ad's title, which is "" on the failure paths.
        BaseAd.saveEvent(builder.build().toString(), title);
    }

    static void showDownloadHint(Activity activity, int textId) {
        // A short toast with the given string resource.
        Toast.makeText(activity, textId, Toast.LENGTH_SHORT).show();
    }

    void dismissViewLater(final Activity activity, final View view) {
        // The delay is computed when the task is posted: dismissSeconds 0 gives 5000 ms and 8
        // gives 8000 ms.
        MAIN.postDelayed(() -> {
            removeFromParent(view);
            // The field is cleared only if it still points to this view, so a newer overlay shown
            // during the delay stays tracked.
            if (bannerContainer == view) {
                bannerContainer = null;
            }
        }, (dismissSeconds > 0 ? dismissSeconds : 5) * 1000L);
    }

    /** Tells an ad's listener, as results, what becomes of an interstitial, banner or splash ad. */
    private final class Relay implements InterstitialAdListener, BannerAdListener, SplashAdListener {
        /**
         * May be null; tell then reports nothing.
         */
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
            // Shows the interstitial only if it is the manager's current one. A later
            // showInterstitial or destroyInterstitial replaces or clears it and so suppresses the
            // show.
            if (interstitial != null && interstitial == interstitialAd) {
                interstitial.show();
            }
            // The banner's view is added only when it has no parent, so a repeated ready callback
            // does not add it twice.
            if (banner != null && banner.getAdView().getParent() == null) {
                bannerContainer.addView(banner.getAdView());
            }
        }

        @Override
        public void onAdFailed(AdError error) {
            // Interstitial and banner load failures both map to FAILED.
            tell(GsAdResult.FAILED);
        }

        /**
         * Nothing is reported here; exposure arrives through onAdExposed, which reports SHOWN.
         */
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

        /**
         * Splash callbacks map the same way: presented is SHOWN, clicked is CLICKED, dismissed is
         * CLOSED and no ad is FAILED.
         */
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
            // Each item is wrapped as a Response and reported LOADED. A null list gives an empty
            // one, which the binder reports as FAILED.
            List<NativeResponse> list = new ArrayList<>();
            if (adItems != null) {
                for (AdItem item : adItems) {
                    list.add(new Response(item));
                    reportEvent(item, AdEventType.LOADED);
                }
            }
            // The listener is called even when the list is empty.
            listener.onADLoaded(list);
        }

        @Override
        public void onLoadFailed(AdError error) {
            // The base class records the error before the listener hears of it.
            reportLoadError(error);
            listener.onNoAD(error);
        }

        private final class Response implements NativeResponse {
            private final AdItem item;
            /**
             * May be null; the text getters then return "" instead of failing.
             */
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
                // The first image URL, or "" when there is no material or no image. The binder
                // loads an image only for non-empty text.
                return material == null || material.getImageUrls().isEmpty() ? "" : material.getImageUrls().get(0);
            }

            @Override
            public String getAdMarkText() {
                return item.getAdMarkText();
            }

            @Override
            public int getAdType() {
                // Download ads count as app ads. The binder uses this to choose the label text and
                // whether to show the download hint.
                return item.isDownloadAd() ? AD_TYPE_APP : AD_TYPE_WEBSITE;
            }

            @Override
            public int getAPPStatus() {
                // 1 when the advertised package is installed and 0 when it is not; the binder
                // shows the download hint only for 0.
                return PackageUtil.isInstalled(context, item.getAppInfo().getAppPackage()) ? 1 : 0;
            }

            @Override
            public void onExposured(View view) {
                // Reports the exposure to the base class for this item; the binder calls this with
                // bannerContainer.
                reportExposureOnce(item);
            }

            @Override
            public void onClicked(View view) {
                // Passes -999 for both click coordinates, whereas VideoAd passes the player's
                // touch point. handleClick then carries out the ad's click action.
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
        /**
         * The item now playing; the exposure, close and click reports use it.
         */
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
            // Hands the loaded items to the base class's loadFirstMaterial, with play as the
            // callback for the chosen item.
            loadFirstMaterial(adItems, this::play);
        }

        private void play(AdItem adItem) {
            try {
                currentAd = adItem;
                view = new VideoAdView(activity, adItem);
                view.setVideoPlayerListener(this);
                // Added over the whole content area, then registered on the manager so that
                // destroyInterstitial can remove it.
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                manager.videoView = view;
                // The load is reported before playback begins, so a failure after this point still
                // follows a LOADED event.
                reportEvent(adItem, AdEventType.LOADED);
                reportLoaded(adItem, 1);
                boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                // The material's first image URL is the key for the cached video file. The player
                // also gets the orientation as text and whether the view may be closed once
                // playback has completed.
                view.initVideo(FileUtil.getCachedFilePath(adItem.getMaterial().getImageUrls().get(0)),
                        portrait ? "portrait" : "landscape", closeOnComplete);
            } catch (RuntimeException e) {
                close();
                onLoadFailed(new AdError(105, "cannot play the video: " + e, adItem.getRequestId()));
            }
        }

        private void close() {
            // The manager's reference is cleared only if it still points to this view, so a newer
            // video stays tracked.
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
            // Posted to the main thread so that the exposure report and the listener run there
            // rather than on the poller thread.
            MAIN.post(() -> {
                reportExposureOnce(currentAd);
                tell(GsAdResult.SHOWN);
            });
        }

        @Override
        public void onEnded(int duration) {
            // Only a completed playback counts as REWARDED; the view stays on screen until it is
            // skipped, finished or paused.
            tell(GsAdResult.REWARDED);
        }

        @Override
        public void onPosition(int position) {
        }

        @Override
        public void onPausedAt(int position) {
            // A pause is treated as a close: it is reported with 1 where a skip uses 0, the view
            // is removed and the listener hears CLOSED.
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
            // Finishing goes through the same close path as a skip.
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
            // The click is reported with the touch point before the listener hears CLICKED and the
            // click action runs.
            reportClickOnce(currentAd, false, x, y);
            tell(GsAdResult.CLICKED);
            handleClick(currentAd, false);
        }
    }

    static final class VideoAdMessageHandler extends Handler {
        final Activity activity;
        final String defaultAdIds;
        final AdResultListener listener;
        final AdDisplayManager manager;

        VideoAdMessageHandler(AdDisplayManager adDisplayManager, Looper looper, AdResultListener listener, String defaultAdIds, Activity activity) {
            super(looper);
            this.manager = adDisplayManager;
            this.listener = listener;
            this.defaultAdIds = defaultAdIds;
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                // A message with no payload is answered with FAILED and nothing else changes.
                if (msg.obj == null) {
                    if (this.listener != null) {
                        this.listener.onResult(GsAdResult.FAILED);
                    }
                    return;
                }
                // The payload is turned into text before parsing. Text that is not JSON throws,
                // and the catch below reports FAILED.
                JSONObject json = new JSONObject("" + msg.obj);
                // optInt gives 0 for a missing key, so a configuration that lacks this flag counts
                // as disabled further down.
                int enabled = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int closeBack = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int optionFlag = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int refreshInterval = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int retryTimeout = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int viewOptionFlag = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                json.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                // Unlike the other flags, this one defaults to 1 when missing.
                int defaultOnFlag = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 1);
                String ids = json.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
                int dismissSeconds = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
                // An empty configured id text falls back to the default ids given to the
                // constructor.
                if (TextUtils.isEmpty(ids)) {
                    ids = this.defaultAdIds;
                }
                // The delays are stored before the ids are checked, so even a message that ends in
                // FAILED updates them.
                this.manager.refreshInterval = refreshInterval;
                this.manager.retryTimeout = retryTimeout;
                if (TextUtils.isEmpty(ids)) {
                    if (this.listener != null) {
                        this.listener.onResult(GsAdResult.FAILED);
                    }
                    return;
                }
                // The list is rebuilt only when the id text differs from the text it was built
                // from. Unchanged text keeps the rotation position between messages.
                if (TextUtils.isEmpty(this.manager.nativeAdIds.split) || !this.manager.nativeAdIds.split.equals(ids)) {
                    List<AdIds.AdIdEntry> idList = new ArrayList<>();
                    String[] entries = ids.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                    if (entries != null && entries.length > 0) {
                        for (String id : entries) {
                            String[] parts = id.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                            // Each entry is split into an id and a numeric type. A missing second
                            // part or a non-numeric type throws, and the catch reports FAILED; the
                            // old list and its text are then left as they were.
                            idList.add(new AdIds.AdIdEntry(parts[0], Integer.parseInt(parts[1])));
                        }
                        // Only a non-empty list replaces the old one; setSplitIds also resets the
                        // rotation to the first id.
                        if (idList.size() > 0) {
                            this.manager.nativeAdIds.split = ids;
                            this.manager.nativeAdIds.setSplitIds(idList);
                        }
                    }
                }
                // Takes the next id and advances the rotation with wrap-around: with three ids,
                // successive messages use the first, second, third, then the first again.
                AdIds.AdIdEntry currentId = this.manager.nativeAdIds.getSplitId();
                // A zero enabled flag, or an id list that was never filled, ends with DISABLED
                // before any ad is cleared.
                if (enabled == 0 || currentId == null) {
                    if (this.listener != null) {
                        this.listener.onResult(GsAdResult.DISABLED);
                    }
                    return;
                }
                // The old full-screen ads are cleared first, so a pending interstitial from an
                // earlier message can no longer show.
                this.manager.destroyInterstitial();
                // Types are compared by AdIdType ordinal: 0 native, 1 interstitial, 2 video.
                // SPLASH, EMBEDDED and any other number start no ad, and the listener hears
                // nothing.
                if (currentId.type == AdIds.AdIdType.NATIVE.ordinal()) {
                    AdDisplayManager.showNativeAd(this.manager, this.activity, currentId.value, optionFlag == 1, closeBack == 1, this.listener, dismissSeconds);
                } else if (currentId.type == AdIds.AdIdType.INTERSTITIAL.ordinal()) {
                    this.manager.showInterstitial(this.activity, currentId.value, optionFlag == 1, closeBack == 1, viewOptionFlag == 1, defaultOnFlag == 1, this.listener);
                } else if (currentId.type == AdIds.AdIdType.VIDEO.ordinal()) {
                    AdDisplayManager.showVideoAd(this.manager, this.activity, currentId.value, closeBack == 1, this.listener);
                }
            } catch (Throwable ignored) {
                if (this.listener != null) {
                    this.listener.onResult(GsAdResult.FAILED);
                }
            }
        }
    }

    static final class RewardAdMessageHandler extends Handler {
        final Activity activity;
        final String defaultAdIds;
        final AdResultListener listener;
        final AdDisplayManager manager;

        RewardAdMessageHandler(AdDisplayManager adDisplayManager, Looper looper, AdResultListener listener, String defaultAdIds, Activity activity) {
            super(looper);
            this.manager = adDisplayManager;
            this.listener = listener;
            this.defaultAdIds = defaultAdIds;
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
                // Parsing, fallback and rotation match VideoAdMessageHandler, except that this
                // handler rotates through splashAdIds.
                JSONObject json = new JSONObject("" + msg.obj);
                int enabled = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int closeBack = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int optionFlag = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int refreshInterval = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int retryTimeout = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int viewOptionFlag = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                json.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                int defaultOnFlag = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 1);
                String ids = json.optString(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
                int dismissSeconds = json.optInt(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), 0);
                if (TextUtils.isEmpty(ids)) {
                    ids = this.defaultAdIds;
                }
                this.manager.refreshInterval = refreshInterval;
                this.manager.retryTimeout = retryTimeout;
                // Early exits report to the caller's listener directly, so FAILED or DISABLED here
                // is not followed by ABORTED.
                if (TextUtils.isEmpty(ids)) {
                    if (this.listener != null) {
                        this.listener.onResult(GsAdResult.FAILED);
                    }
                    return;
                }
                if (TextUtils.isEmpty(this.manager.splashAdIds.split) || !this.manager.splashAdIds.split.equals(ids)) {
                    List<AdIds.AdIdEntry> idList = new ArrayList<>();
                    String[] entries = ids.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                    if (entries != null && entries.length > 0) {
                        for (String id : entries) {
                            String[] parts = id.split(StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
                            idList.add(new AdIds.AdIdEntry(parts[0], Integer.parseInt(parts[1])));
                        }
                        if (idList.size() > 0) {
                            this.manager.splashAdIds.split = ids;
                            this.manager.splashAdIds.setSplitIds(idList);
                        }
                    }
                }
                AdIds.AdIdEntry currentId = this.manager.splashAdIds.getSplitId();
                if (enabled == 0 || currentId == null) {
                    if (this.listener != null) {
                        this.listener.onResult(GsAdResult.DISABLED);
                    }
                    return;
                }
                // Used for native and interstitial ads: each result is passed on, then SHOWN adds
                // SUCCEEDED, CLICKED clears the full-screen ads, and FAILED or DISABLED adds
                // ABORTED. A native ad that appears thus gives SHOWN, then SUCCEEDED.
                AdResultListener adListener = new AdResultListener() {
                    @Override
                    public final void onResult(GsAdResult result) {
                        if (RewardAdMessageHandler.this.listener != null) {
                            RewardAdMessageHandler.this.listener.onResult(result);
                            if (GsAdResult.SHOWN == result) {
                                RewardAdMessageHandler.this.listener.onResult(GsAdResult.SUCCEEDED);
                            } else if (GsAdResult.CLICKED == result) {
                                // A click removes the native overlay and any video through
                                // destroyInterstitial.
                                RewardAdMessageHandler.this.manager.destroyInterstitial();
                            } else if (GsAdResult.FAILED == result || GsAdResult.DISABLED == result) {
                                RewardAdMessageHandler.this.listener.onResult(GsAdResult.ABORTED);
                            }
                        }
                    }
                };
                // Used for video: success comes from a click or a full playback, and a close
                // counts as ABORTED. A video watched to its end and then closed gives REWARDED,
                // SUCCEEDED, CLOSED, ABORTED.
                AdResultListener videoListener = new AdResultListener() {
                    @Override
                    public final void onResult(GsAdResult result) {
                        if (RewardAdMessageHandler.this.listener != null) {
                            RewardAdMessageHandler.this.listener.onResult(result);
                            if (GsAdResult.CLICKED == result || GsAdResult.REWARDED == result) {
                                RewardAdMessageHandler.this.listener.onResult(GsAdResult.SUCCEEDED);
                            } else if (GsAdResult.FAILED == result || GsAdResult.CLOSED == result || GsAdResult.DISABLED == result) {
                                RewardAdMessageHandler.this.listener.onResult(GsAdResult.ABORTED);
                            }
                        }
                    }
                };
                // The old full-screen ads are cleared after the listeners are built and before the
                // new ad starts, as in the other handler.
                this.manager.destroyInterstitial();
                if (currentId.type == AdIds.AdIdType.NATIVE.ordinal()) {
                    AdDisplayManager.showNativeAd(this.manager, this.activity, currentId.value, optionFlag == 1, closeBack == 1, adListener, dismissSeconds);
                } else if (currentId.type == AdIds.AdIdType.INTERSTITIAL.ordinal()) {
                    this.manager.showInterstitial(this.activity, currentId.value, optionFlag == 1, closeBack == 1, viewOptionFlag == 1, defaultOnFlag == 1, adListener);
                } else if (currentId.type == AdIds.AdIdType.VIDEO.ordinal()) {
                    AdDisplayManager.showVideoAd(this.manager, this.activity, currentId.value, closeBack == 1, videoListener);
                }
            } catch (Throwable ignored) {
                if (this.listener != null) {
                    this.listener.onResult(GsAdResult.FAILED);
                }
            }
        }
    }

    static final class NativeAdBinder implements NativeAdListener {
        final AdDisplayManager manager;
        final Activity activity;
        final int layoutId;
        final ViewGroup container;
        /**
         * The id of the view inside the layout that becomes the manager's bannerContainer;
         * showNativeAd passes the same value as adViewId.
         */
        final int containerViewId;
        final int iconId;
        final int titleId;
        final int descId;
        final int closeButtonId;
        final AdResultListener listener;
        final int adViewId;
        final String adUnitId;
        /**
         * Also sent as the auto flag of every event this binder reports.
         */
        final boolean dismissAfterShow;
        /**
         * A string resource shown as a toast when an uninstalled app ad is clicked; 0 or less
         * turns the toast off.
         */
        final int downloadHintId;
        final int imageId;
        final int labelId;

        NativeAdBinder(AdDisplayManager adDisplayManager,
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
                           int downloadHintId,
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
            this.downloadHintId = downloadHintId;
            this.imageId = imageId;
            this.labelId = labelId;
        }

        @Override
        public final void onADLoaded(List<NativeResponse> list) {
            // Only the first response is shown; any others are ignored.
            if (list.size() > 0) {
                final NativeResponse nativeResponse = list.get(0);
                try {
                    // A previous overlay is removed first, so one native ad at most stays tracked
                    // on the manager.
                    if (this.manager.bannerContainer != null) {
                        AdDisplayManager.removeFromParent(this.manager.bannerContainer);
                        this.manager.bannerContainer = null;
                    }
                    View view = LayoutInflater.from(this.activity).inflate(this.layoutId, null);
                    this.container.addView(view);
                    // bannerContainer is the inner view found by id, not the inflated root, so
                    // later removals detach that inner view from the root.
                    this.manager.bannerContainer = view.findViewById(this.containerViewId);
                    AdDisplayManager.fitToScreen(this.activity, this.manager.bannerContainer);
                    AQuery aq = new AQuery(view);
                    // AQuery loads the icon from its URL with the memory cache off and the file
                    // cache on.
                    aq.id(iconId).image(nativeResponse.getIconUrl(), false, true);
                    aq.id(titleId).text(nativeResponse.getTitle());
                    aq.id(descId).text(nativeResponse.getDesc());
                    // Closing removes the overlay, clears the manager's reference and reports
                    // CLOSED.
                    aq.id(closeButtonId).clicked(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            AdDisplayManager.removeFromParent(NativeAdBinder.this.manager.bannerContainer);
                            NativeAdBinder.this.manager.bannerContainer = null;
                            NativeAdBinder.this.listener.onResult(GsAdResult.CLOSED);
                        }
                    });
                    aq.id(adViewId).clicked(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The click is passed to the response, which reports it and runs the
                            // ad's click action. The listener then hears CLICKED and the event is
                            // stored.
                            nativeResponse.onClicked(view);
                            NativeAdBinder.this.listener.onResult(GsAdResult.CLICKED);
                            AdDisplayManager.reportAdEvent(NativeAdBinder.this.activity, NativeAdBinder.this.adUnitId, nativeResponse.getTitle(), StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), NativeAdBinder.this.dismissAfterShow, GsAdResult.CLICKED);
                            int adType = nativeResponse.getAdType();
                            int appDownloadStatus = nativeResponse.getAPPStatus();
                            // Only app ads go on to the download hint; other ads end here.
                            if (adType != NativeResponse.AD_TYPE_APP) {
                                return;
                            }
                            // The hint is shown only when the app is not installed and a hint
                            // resource was given.
                            if (appDownloadStatus == 0 && NativeAdBinder.this.downloadHintId > 0) {
                                AdDisplayManager.showDownloadHint(NativeAdBinder.this.activity, NativeAdBinder.this.downloadHintId);
                            }
                        }
                    });
                    // The image is set only for a non-empty URL, so an ad without one keeps the
                    // layout's default image.
                    if (!TextUtils.isEmpty(nativeResponse.getImgUrl())) {
                        aq.id(imageId).image(nativeResponse.getImgUrl(), false, true);
                    }
                    nativeResponse.getAdMarkText();
                    // The label must exist in the layout. If it is missing, the calls below throw,
                    // and the catch reports FAILED.
                    TextView label = view.findViewById(labelId);
                    // Website ads get one fixed text; app ads get one of two texts chosen by
                    // install status.
                    if (nativeResponse.getAdType() == NativeResponse.AD_TYPE_WEBSITE) {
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
                    // Exposure is reported on the fitted view before the listener hears SHOWN and
                    // the event is stored.
                    nativeResponse.onExposured(this.manager.bannerContainer);
                    this.listener.onResult(GsAdResult.SHOWN);
                    AdDisplayManager.reportAdEvent(this.activity, this.adUnitId, nativeResponse.getTitle(), StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), this.dismissAfterShow, GsAdResult.SHOWN);
                    // This is the same view as bannerContainer, because showNativeAd passes equal
                    // ids. The delayed removal therefore also clears the manager's reference.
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
            // An empty list reports FAILED with no error text.
            this.listener.onResult(GsAdResult.FAILED);
            AdDisplayManager.reportAdEvent(this.activity, this.adUnitId, "", StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), this.dismissAfterShow, GsAdResult.FAILED);
        }

        @Override
        public final void onNoAD(AdError adError) {
            this.listener.onResult(GsAdResult.FAILED);
            // The SDK's error message is stored as the event's error.
            AdDisplayManager.reportAdEvent(this.activity, this.adUnitId, "", StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), this.dismissAfterShow, GsAdResult.FAILED, adError.getErrorMsg());
        }
    }
}
