package com.ralledor.drift;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class AdManager {

    private static volatile AdManager instance;
    Activity activity;
    LinearLayout layout;
    Handler refreshHandler = new Handler(Looper.getMainLooper());
    Handler adHandler = new Handler(Looper.getMainLooper());
    boolean loading = false;

    private static final long MIN_REQUEST_INTERVAL = 2000L;
    private static final int MIN_REFRESH_DELAY = 5000;
    private static final int JITTER_RANGE = 2000;
    private long lastRequestTime = 0L;


    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();

            if (now - lastRequestTime > MIN_REQUEST_INTERVAL) {
                lastRequestTime = now;

                AdHelper.showNativeAd(activity, layout, new RewardAdCallback(AdManager.this), Stringfog.decode("", ""));
            }

            int randomDelay = AdHelper.randomInterval();
            Log.e(Stringfog.decode("", ""), Stringfog.decode("", "") + randomDelay);
            if (randomDelay >= 0) {
                // Delays below the minimum are replaced by a randomised one.
                if (randomDelay < MIN_REFRESH_DELAY) {
                    randomDelay = MIN_REFRESH_DELAY + (int) (Math.random() * JITTER_RANGE);
                }
                refreshHandler.postDelayed(this, randomDelay);
            }
        }
    };

    Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            AdHelper.showVideoAd(activity, new InterstitialCallback(AdManager.this), Stringfog.decode("", ""));
        }
    };

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public static void init(Application app) {
        VivoAdManager adManager = VivoAdManager.getInstance();
        adManager.init(app, Stringfog.decode("", ""));
        NativeBridge.init();
        AdHelper.registerAdActivity(Stringfog.decode("", ""), UnityPlayerActivity.class);
        VivoUnionSDK.initSdk(app, Stringfog.decode("", ""), false);
    }

}
