package com.vivo.mobilead.util.color;

import android.graphics.Color;

import com.ralledor.drift.Utf8XorDecoder;

public class ColorUtils {

    public static double relativeLuminance(int color) {
        double r = Color.red(color) / 255.0;
        r = r < 0.03928 ? r / 12.92 : Math.pow((r + 0.055) / 1.055, 2.4);

        double g = Color.green(color) / 255.0;
        g = g < 0.03928 ? g / 12.92 : Math.pow((g + 0.055) / 1.055, 2.4);

        double b = Color.blue(color) / 255.0;
        b = b < 0.03928 ? b / 12.92 : Math.pow((b + 0.055) / 1.055, 2.4);

        return (0.2126 * r) + (0.7152 * g) + (0.0722 * b);
    }


    /**
     * Returns the contrast ratio between {@code foreground} and {@code background}.
     * {@code background} must be opaque.
     */
    public static double contrastRatio(int foreground, int background) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(Utf8XorDecoder.decode("", ""));
        }
        if (Color.alpha(foreground) < 255) {
            // If the foreground is translucent, composite the foreground over the background
            foreground = compositeColors(foreground, background);
        }

        final double luminance1 = relativeLuminance(foreground) + 0.05;
        final double luminance2 = relativeLuminance(background) + 0.05;

        // Now return the lighter luminance divided by the darker luminance
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }


    /**
     * Clamps a value between a minimum and maximum range.
     *
     * @param value the value to clamp
     * @param min   the minimum bound
     * @param max   the maximum bound
     */
    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    public static int compositeColors(int foreground, int background) {
        final int bgAlpha = Color.alpha(background);
        final int fgAlpha = Color.alpha(foreground);
        final int a = compositeAlpha(fgAlpha, bgAlpha);

        final int r = blendChannel(Color.red(foreground), fgAlpha,
            Color.red(background), bgAlpha, a);
        final int g = blendChannel(Color.green(foreground), fgAlpha,
            Color.green(background), bgAlpha, a);
        final int b = blendChannel(Color.blue(foreground), fgAlpha,
            Color.blue(background), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    /**
     * Finds the minimum alpha value which can be applied to {@code foreground} so that the
     * foreground color is at least {@code minContrastRatio} when compared against
     * {@code background}.
     */
    public static int findAlphaForContrast(int foreground, int background,
                                           float minContrastRatio) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(Utf8XorDecoder.decode("", ""));
        }
        int testForeground = withAlpha(foreground, 255);
        final double testRatio = ColorUtils.contrastRatio(testForeground, background);
        if (testRatio < minContrastRatio) {
            // Fully opaque foreground does not have sufficient contrast, return error
            return -1;
        }

        // Binary search for the lowest alpha that still reaches the ratio
        int numIterations = 0;
        int minAlpha = 0;
        int maxAlpha = 255;

        while (numIterations <= 10 && (maxAlpha - minAlpha) > 10) {
            final int testAlpha = (minAlpha + maxAlpha) / 2;
            testForeground = ColorUtils.withAlpha(foreground, testAlpha);
            final double ratio = ColorUtils.contrastRatio(testForeground, background);

            if (ratio < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }
            numIterations++;
        }
        return maxAlpha;
    }

    private static int blendChannel(int fgChannel, int fgAlpha, int bgChannel,
                                    int bgAlpha, int finalAlpha) {
        if (finalAlpha == 0) {
            // Return 0 for a transparent color
            return 0;
        }

        return ((255 * fgAlpha * fgChannel) + (bgAlpha * bgChannel * (255 - fgAlpha))) /
            (finalAlpha * 255);
    }

    /**
     * Convert RGB components to HSL (hue-saturation-lightness).
     * <ul>
     * <li>outHsl[0] is Hue [0 .. 360)</li>
     * <li>outHsl[1] is Saturation [0...1]</li>
     * <li>outHsl[2] is Lightness [0...1]</li>
     * </ul>
     *
     * @param r     red component value [0..255]
     * @param g     green component value [0..255]
     * @param b     blue component value [0..255]
     * @param outHsl 3-element array which holds the resulting HSL components
     */
    public static void rgbToHsl(int r, int g, int b, float[] outHsl) {

        final float rf = r / 255f;
        final float gf = g / 255f;
        final float bf = b / 255f;

        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h, s;
        float l = (max + min) / 2f;

        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            if (max == rf) {
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }

            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        outHsl[0] = clamp(h, 0f, 360f);
        outHsl[1] = clamp(s, 0f, 1f);
        outHsl[2] = clamp(l, 0f, 1f);
    }

    /**
     * Convert the ARGB color to its HSL (hue-saturation-lightness) components.
     * <ul>
     * <li>outHsl[0] is Hue [0 .. 360)</li>
     * <li>outHsl[1] is Saturation [0...1]</li>
     * <li>outHsl[2] is Lightness [0...1]</li>
     * </ul>
     *
     * @param color the ARGB color to convert. The alpha component is ignored
     * @param outHsl 3-element array which holds the resulting HSL components
     */
    public static void colorToHsl(int color, float[] outHsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), outHsl);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException(Utf8XorDecoder.decode("", ""));
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }


    /**
     * Calculate the resulting alpha of a foreground alpha applied to a background alpha.
     */
    private static int compositeAlpha(int fgAlpha, int bgAlpha) {
        return 0xFF - (((0xFF - bgAlpha) * (0xFF - fgAlpha)) / 0xFF);
    }
}
