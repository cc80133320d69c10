/*
 * Holds one interstitial ad's texts, images and flags, filled through setters and read by a dialog
 * through the AdInfo getters. Several getters derive their result instead of returning a field:
 * hasContent follows the primary button flag, isAppAd joins the download and launch flags, and
 * getInteractionType combines both button flags with those kind flags.
 */
package com.vivo.ad.dialog;

import android.graphics.Bitmap;

import com.vivo.ad.model.AdModel;

/**
 * The texts, images and flags of one interstitial ad, as its dialog shows them.
 */
public class AdDialogData implements AdInfo {
    private String title;
    private String description;
    private boolean downloadAd;
    private boolean launchAppAd;
    private AdModel appInfo;
    private String adMarkText;
    private String adLogoUrl;
    private String adTag;
    /**
     * Primary button visibility also decides hasContent, so clearing it leaves the dialog showing
     * only the ad's image.
     */
    private boolean primaryButtonShown;
    private boolean secondaryButtonShown;
    private int style;
    /**
     * Returned by getIcon, not getImage; image below is the ad's own picture.
     */
    private Bitmap appImage;
    private Bitmap image;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadAd(boolean downloadAd) {
        this.downloadAd = downloadAd;
    }

    public void setLaunchAppAd(boolean launchAppAd) {
        this.launchAppAd = launchAppAd;
    }

    public void setAppInfo(AdModel appInfo) {
        this.appInfo = appInfo;
    }

    public void setAdMarkText(String adMarkText) {
        this.adMarkText = adMarkText;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setPrimaryButtonShown(boolean primaryButtonShown) {
        this.primaryButtonShown = primaryButtonShown;
    }

    public void setSecondaryButtonShown(boolean secondaryButtonShown) {
        this.secondaryButtonShown = secondaryButtonShown;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setAppImage(Bitmap appImage) {
        this.appImage = appImage;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public String getAdLogo() {
        return adLogoUrl;
    }

    @Override
    public String getAdLabel() {
        return adMarkText;
    }

    @Override
    public String getAdSource() {
        return adTag;
    }

    @Override
    public boolean hasContent() {
        return primaryButtonShown;
    }

    @Override
    public boolean isAppAd() {
        return downloadAd || launchAppAd;
    }

    @Override
    public Bitmap getImage() {
        return image;
    }

    /** The app's image, which style 20 shows as its icon. */
    @Override
    public Bitmap getIcon() {
        return appImage;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getAdType() {
        return style;
    }

    @Override
    public int getInteractionType() {
        // With neither button shown the result is 6 whatever the kind flags say; a download ad
        // with both button flags false still returns 6.
        if (!primaryButtonShown && !secondaryButtonShown) {
            return 6;
        }
        // Download wins over launch: with downloadAd and launchAppAd both true and a button shown
        // the result is 2; with neither kind flag set it is 1.
        return downloadAd ? 2 : launchAppAd ? 5 : 1;
    }

    /** An ad that launches an app shows its other button style once the app is installed. */
    @Override
    public boolean useAltButtonWhenInstalled() {
        return launchAppAd;
    }

    @Override
    public boolean useAltButton() {
        // Follows only the secondary button flag; that flag alone also keeps getInteractionType
        // from returning 6 when the primary button is hidden.
        return secondaryButtonShown;
    }
}
