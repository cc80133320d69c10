package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

/**
 * Told what becomes of a splash ad.
 */
public interface SplashAdListener {
    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdError error);
}
