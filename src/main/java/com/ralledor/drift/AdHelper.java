/*
 * Static entry points for showing and dismissing ads, all routed through the AdDisplayManager
 * singleton. Each show method fetches that singleton and calls NativeBridge.send with the
 * activity, a string built by StringDecoder, and a new message handler given the main Looper. That
 * handler carries the caller's listener, params and activity, plus the parent ViewGroup for banner
 * and native ads. closeAd and destroyBanner go straight to the manager's teardown methods, and the
 * two random helpers set the manager's refresh and retry values the first time they are needed.
 */
package com.ralledor.drift;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ralledor.drift.AdDisplayManager.RewardAdMessageHandler;
import com.ralledor.drift.AdDisplayManager.VideoAdMessageHandler;

public final class AdHelper {
    /**
     * Set together with targetActivity only by registerAdActivity; nothing in this class reads
     * either field.
     */
    public static String adTag = "";
    public static Class<?> targetActivity;

    public static void registerAdActivity(String tag, Class<?> clazz) {
        adTag = tag;
        targetActivity = clazz;
    }

    /**
     * Reward and video requests use handler classes nested in AdDisplayManager, interstitial uses
     * AdMessageHandler, and the banner and native calls also pass the parent container to their
     * handlers.
     */
    public static void showRewardAd(final Activity activity, final AdResultListener listener, String params) {
        final AdDisplayManager adDisplay = AdDisplayManager.getInstance();
        NativeBridge.send(activity, StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), new RewardAdMessageHandler(adDisplay, Looper.getMainLooper(), listener, params, activity));
    }

    public static void showInterstitialAd(final Activity activity, AdResultListener listener, String params) {
        final AdDisplayManager adDisplay = AdDisplayManager.getInstance();
        NativeBridge.send(activity, StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), new AdMessageHandler(adDisplay, Looper.getMainLooper(), listener, params, activity));
    }

    public static void closeAd() {
        AdDisplayManager.getInstance().destroyInterstitial();
    }

    public static void showBannerAd(Activity activity, final ViewGroup parent, AdResultListener listener, String params) {
        final AdDisplayManager adDisplay = AdDisplayManager.getInstance();
        NativeBridge.send(activity, StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), new ViewAdMessageHandler(adDisplay, Looper.getMainLooper(), listener, params, activity, parent));
    }

    public static void destroyBanner() {
        AdDisplayManager.getInstance().destroyBanner();
    }

    public static void showNativeAd(Activity activity, final ViewGroup parent, final AdResultListener listener, String params) {
        final AdDisplayManager adDisplay = AdDisplayManager.getInstance();
        NativeBridge.send(activity, StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), new ViewAdMessageHandlerCopy(adDisplay, Looper.getMainLooper(), listener, params, activity, parent));
    }

    public static void showVideoAd(final Activity activity, final AdResultListener listener, String params) {
        final AdDisplayManager adDisplay = AdDisplayManager.getInstance();
        NativeBridge.send(activity, StringDecoder.decode(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")), new VideoAdMessageHandler(adDisplay, Looper.getMainLooper(), listener, params, activity));
    }

    /**
     * Returns the manager's refreshInterval, first replacing it with a random value from 5000 to
     * 6999 if it is below 5000. Math.random() lies in [0, 1), so the cast gives 0..1999; for
     * example, 0.5 gives 1000 and so 6000.
     */
    public static int randomInterval() {
        AdDisplayManager adDisplay = AdDisplayManager.getInstance();
        if (adDisplay.refreshInterval < 5000) {
            adDisplay.refreshInterval = ((int) (Math.random() * 2000.0d)) + 5000;
        }
        return adDisplay.refreshInterval;
    }

    /**
     * Same rule for retryTimeout: once a value of 5000 or more is stored, later calls return it
     * unchanged, so the random pick is not repeated unless the field drops below 5000 again.
     */
    public static int randomTimeout() {
        AdDisplayManager adDisplay = AdDisplayManager.getInstance();
        if (adDisplay.retryTimeout < 5000) {
            adDisplay.retryTimeout = ((int) (Math.random() * 2000.0d)) + 5000;
        }
        return adDisplay.retryTimeout;
    }
}
