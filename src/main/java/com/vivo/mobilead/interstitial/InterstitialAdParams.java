/*
 * Immutable holder of an interstitial ad's position id. The private constructor means instances
 * come only from Builder, which takes the id up front; build copies it.
 */
package com.vivo.mobilead.interstitial;

/**
 * What an interstitial ad is loaded for: its ad position id.
 */
public class InterstitialAdParams {
    private final String positionId;

    private InterstitialAdParams(Builder builder) {
        this.positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public InterstitialAdParams build() {
            return new InterstitialAdParams(this);
        }
    }
}
