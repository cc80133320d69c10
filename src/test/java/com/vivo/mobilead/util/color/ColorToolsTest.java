/*
 * Checks ColorUtils' contrast, compositing, alpha and HSL maths and ColorQuantizer's swatches
 * under Robolectric, which supplies android.graphics.Color. The quantizer tests feed tiny pixel
 * arrays whose 5-bit channel values are picked so that the expected swatch colours and populations
 * can be worked out by hand.
 */
package com.vivo.mobilead.util.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Colour maths and the palette quantizer. */
@RunWith(RobolectricTestRunner.class)
public class ColorToolsTest {

    /**
     * Takes the expected swatches as rgb, population pairs in the quantizer's own order, and
     * compares colours as hex strings so a failure prints readable values.
     */
    private static void assertSwatches(List<Palette.Swatch> swatches, int... rgbAndPopulation) {
        assertEquals(rgbAndPopulation.length / 2, swatches.size());
        for (int i = 0; i < swatches.size(); i++) {
            assertEquals(Integer.toHexString(rgbAndPopulation[2 * i]), Integer.toHexString(swatches.get(i).getRgb()));
            assertEquals(rgbAndPopulation[2 * i + 1], swatches.get(i).population);
        }
    }

    @Test
    public void contrastAndCompositing() {
        assertEquals(21.0, ColorUtils.contrastRatio(Color.BLACK, Color.WHITE), 1e-9);
        assertEquals(1.0, ColorUtils.relativeLuminance(Color.WHITE), 1e-9);
        // Half-alpha red (0x80 = 128) over white keeps red at 255 and leaves 127 of white's green
        // and blue, giving 0xFFFF7F7F.
        assertEquals(0xFFFF7F7F, ColorUtils.compositeColors(0x80FF0000, Color.WHITE));
        // a translucent foreground is composited first: half black on white
        assertEquals(ColorUtils.contrastRatio(0xFF7F7F7F, Color.WHITE),
                ColorUtils.contrastRatio(0x80000000, Color.WHITE), 1e-9);
        assertEquals(0, ColorUtils.compositeColors(0, 0));
        // an alpha of black that keeps 4.5:1 on white (binary search stops within 10 of the lowest), or -1
        assertEquals(143, ColorUtils.findAlphaForContrast(Color.BLACK, Color.WHITE, 4.5f));
        // Only black on white reaches 21:1, so grey finds no alpha and gets -1.
        assertEquals(-1, ColorUtils.findAlphaForContrast(Color.GRAY, Color.WHITE, 21f));
        try {
            ColorUtils.contrastRatio(Color.BLACK, 0x80FFFFFF);
            fail("translucent background");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void alphaAndHsl() {
        // withAlpha replaces only the top byte, and a value outside 0..255 such as 256 throws
        // IllegalArgumentException.
        assertEquals(0x80123456, ColorUtils.withAlpha(0xFF123456, 0x80));
        try {
            ColorUtils.withAlpha(0xFF123456, 256);
            fail("alpha 256");
        } catch (IllegalArgumentException e) {
            assertEquals("", e.getMessage());
        }
        float[] hsl = new float[3];
        ColorUtils.colorToHsl(Color.RED, hsl);
        assertArrayEquals(new float[]{0f, 1f, 0.5f}, hsl, 1e-6f);
        ColorUtils.colorToHsl(Color.GREEN, hsl);
        assertArrayEquals(new float[]{120f, 1f, 0.5f}, hsl, 1e-6f);
        ColorUtils.colorToHsl(Color.BLUE, hsl);
        assertArrayEquals(new float[]{240f, 1f, 0.5f}, hsl, 1e-6f);
        ColorUtils.colorToHsl(Color.MAGENTA, hsl); // negative hue wraps
        assertArrayEquals(new float[]{300f, 1f, 0.5f}, hsl, 1e-6f);
        ColorUtils.colorToHsl(Color.GRAY, hsl);
        // Color.GRAY has all three channels at 0x88, so saturation is 0, hue stays 0 and lightness
        // is 0x88/255.
        assertArrayEquals(new float[]{0f, 0f, 0x88 / 255f}, hsl, 1e-6f);
    }

    /** Fewer colours than asked: each 5-bit colour is a swatch, counted. */
    @Test
    public void quantizerKeepsFewColours() {
        // Each channel keeps its top 5 bits and is widened back by a shift of 3, so 0xFF reads as
        // 0xF8; red counts 2 and blue counts 1.
        assertSwatches(new ColorQuantizer(new int[]{Color.RED, Color.RED, Color.BLUE}, 16, null).getSwatches(),
                0xFF0000F8, 1, 0xFFF80000, 2);
    }

    /** Blue spans most, so the box is sorted and split along blue at the population median. */
    @Test
    public void quantizerSplitsAlongTheLongestAxis() {
        // In 5-bit terms red1 has red 1, blue20 has blue 20 and blue31 has blue 31, so blue spans
        // 0..31 while red spans only 0..1.
        int red1 = 0xFF080000, blue20 = 0xFF0000A0, blue31 = 0xFF0000F8;
        // Asking for 2 colours allows a single split: the two blues share a box whose average blue
        // of 25.5 comes out as 26, that is 0xD0, with population 2.
        assertSwatches(new ColorQuantizer(new int[]{red1, blue20, blue31}, 2, null).getSwatches(),
                0xFF0000D0, 2, 0xFF080000, 1);
    }

    @Test
    public void quantizerDropsFilteredColours() {
        // Allows only colours whose red channel is 0, so Color.RED is dropped before quantizing
        // and Color.BLUE is the only swatch left.
        Palette.Filter noRed = new Palette.Filter() {
            @Override
            public boolean isAllowed(int rgb, float[] hsl) {
                return Color.red(rgb) == 0;
            }
        };
        assertSwatches(new ColorQuantizer(new int[]{Color.RED, Color.BLUE}, 16, new Palette.Filter[]{noRed}).getSwatches(),
                0xFF0000F8, 1);
    }
}
