package com.vivo.ad.nativead;

import android.view.View;

/**
 * One loaded native ad: its texts and pictures for the app to lay out, and the calls that report what the
 * user saw and clicked.
 */
public interface NativeResponse {
    /** A web page ad. */
    int AD_TYPE_WEBSITE = 1;
    /** An app download ad. */
    int AD_TYPE_APP = 2;

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    String getAdMarkText();

    /** {@link #AD_TYPE_WEBSITE} or {@link #AD_TYPE_APP}. */
    int getAdType();

    /** For an app ad: 0 when the app is not installed, 1 when it is. */
    int getAPPStatus();

    void onExposured(View view);

    void onClicked(View view);
}
