package com.vivo.ad.dialog;

import android.graphics.Bitmap;

/**
 * What an ad dialog shows; {@link AdDialogData} holds it.
 */
public interface AdInfo {
    String getAdLogo();

    String getAdLabel();

    String getAdSource();

    /** Whether the ad shows a content card with its button rather than only its image. */
    boolean hasContent();

    boolean isAppAd();

    Bitmap getImage();

    Bitmap getIcon();

    String getTitle();

    String getDescription();

    /** The ad's style; 20 shows the app's icon, title and description. */
    int getAdType();

    /** 2 downloads an app, 5 launches an installed app, 1 opens a page, 6 has no button to show. */
    int getInteractionType();

    boolean useAltButtonWhenInstalled();

    boolean useAltButton();
}
