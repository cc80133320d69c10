package com.vivo.ad.widget;

import com.vivo.ad.d.AdClickListener;

/**
 * The listener an interstitial ad hands its dialog's widgets (see {@link AdClickListener}).
 */
public interface OnAdViewClickListener extends AdClickListener {
}
