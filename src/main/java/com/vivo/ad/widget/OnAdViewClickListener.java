package com.vivo.ad.widget;

/**
 * The listener an interstitial ad hands its dialog's widgets (see {@link AdClickListener}).
 */
public interface OnAdViewClickListener extends AdClickListener {
}
