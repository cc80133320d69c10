/*
 * Groups the colour-analysis types: a per-colour allow Filter, and a Swatch that pairs a packed
 * RGB colour with its population.
 */
package com.vivo.mobilead.util.color;

/**
 * 颜色分析结果：色块及其过滤规则
 */
public final class Palette {

    /**
     * 过滤颜色：返回 false 的颜色不参与分析
     */
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /**
     * 一个颜色及其在图片中出现的次数
     */
    public static final class Swatch {
        private final int rgb;
        final int population;
        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public float[] getHsl() {
            // The HSL form is computed on the first call and then reused; every call returns the
            // same array, so a caller that changes it changes the cache.
            if (hsl == null) {
                hsl = new float[3];
                ColorUtils.colorToHsl(rgb, hsl);
            }
            return hsl;
        }
    }
}
