package com.ralledor.drift;

import android.util.Log;

import com.android.gs.mad.GsAdResult;

final class RewardAdCallback implements AdResultListener {
    final AdManager adManager;

    RewardAdCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onResult(GsAdResult gsAdResult) {
        Log.e(Stringfog.decode("", ""), Stringfog.decode("", "") + gsAdResult);
        if (GsAdResult.FAILED == gsAdResult) {
            AdHelper.showBannerAd(this.adManager.activity, this.adManager.layout, new AdResultListener() {
                @Override
                public final void onResult(GsAdResult result) {
                    Log.e(Stringfog.decode("", ""), Stringfog.decode("", "") + result);
                    if (GsAdResult.CLOSED == result) {
                        AdHelper.destroyBanner();
                    }
                }
            }, Stringfog.decode("", ""));
        } else if (GsAdResult.CLOSED == gsAdResult) {
            AdHelper.destroyBanner();
        }
    }
}
