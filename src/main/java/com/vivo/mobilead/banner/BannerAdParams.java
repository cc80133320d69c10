package com.vivo.mobilead.banner;

/**
 * What a banner ad is loaded for: its ad position id.
 */
public class BannerAdParams {
    private final String positionId;

    private BannerAdParams(Builder builder) {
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

        public BannerAdParams build() {
            return new BannerAdParams(this);
        }
    }
}
