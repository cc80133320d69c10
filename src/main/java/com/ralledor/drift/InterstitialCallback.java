package com.ralledor.drift;

import android.util.Log;

import com.android.gs.mad.GsAdResult;

final class InterstitialCallback implements AdResultListener {
    final AdManager adManager;

    InterstitialCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onResult(GsAdResult gsAdResult) {
        Log.e(Stringfog.decode("", ""), Stringfog.decode("", "") + gsAdResult);
        if (GsAdResult.FAILED == gsAdResult) {
            AdHelper.showRewardAd(this.adManager.activity, new AdResultListener() {
                @Override
                public final void onResult(GsAdResult result) {
                    Log.e(Stringfog.decode("", ""), Stringfog.decode("", "") + result);
                    if (GsAdResult.CLOSED == result) {
                        AdHelper.closeAd();
                    }
                }
            }, Stringfog.decode("", ""));
        }
        if (GsAdResult.CLOSED == gsAdResult) {
            this.adManager.adHandler.removeCallbacks(this.adManager.retryTask);
            AdHelper.closeAd();
        } else if (GsAdResult.UNAVAILABLE == gsAdResult) {
            System.out.println(Stringfog.decode("", ""));
            this.adManager.adHandler.removeCallbacks(this.adManager.retryTask);
            this.adManager.adHandler.postDelayed(this.adManager.retryTask, AdHelper.randomTimeout());
        } else if (GsAdResult.DISABLED == gsAdResult) {
            System.out.println(Stringfog.decode("", ""));
            this.adManager.adHandler.removeCallbacks(this.adManager.retryTask);
        }
    }
}
