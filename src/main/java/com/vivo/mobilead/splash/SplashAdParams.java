/*
 * Immutable settings for a splash ad, made only through Builder, which takes the position id and
 * lets the other values be set in any chained order.
 */
package com.vivo.mobilead.splash;

/**
 * What a splash ad is loaded for: its ad position id, how long it may take to arrive (ms), the app's
 * title and description shown beneath the ad, and the screen orientation.
 */
public class SplashAdParams {
    private final String positionId;
    /**
     * Milliseconds VivoSplashAd waits for an ad image before it calls onNoAD; 3000 unless
     * setFetchTimeout is called.
     */
    private final int fetchTimeout;
    private final String appTitle;
    private final String appDesc;
    /**
     * Compared with Configuration.ORIENTATION_PORTRAIT when the ad is shown. Portrait crops the
     * image to fill the area; any other value, including the default 0, fits the whole image.
     */
    private final int splashOrientation;

    private SplashAdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.appTitle = builder.appTitle;
        this.appDesc = builder.appDesc;
        this.splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        /**
         * Left null unless set, and the splash's title view then shows no text; the same holds for
         * appDesc.
         */
        private String appTitle;
        private String appDesc;
        private int splashOrientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            this.appDesc = appDesc;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
