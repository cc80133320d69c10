package com.vivo.ad.banner;

import com.vivo.ad.model.AdError;

/**
 * What a banner ad tells its user.
 */
public interface BannerAdListener {
    void onAdReady();

    void onAdFailed(AdError error);

    void onAdExposed();

    void onAdClick();

    void onAdClose();
}
