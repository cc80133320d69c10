package com.vivo.ad.dialog;

import com.vivo.ad.model.AdError;

/**
 * What an interstitial ad tells its user.
 */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(AdError error);

    void onAdShow();

    void onAdExposed();

    void onAdClick();

    void onAdClose();
}
