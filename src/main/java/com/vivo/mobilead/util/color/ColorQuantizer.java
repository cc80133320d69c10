/*
 * Reduces an image's pixels to a palette of weighted color swatches by median cut. The constructor
 * first quantizes each pixel to 15-bit RGB (5 bits per channel) and counts them in a histogram. It
 * drops colors rejected by the Palette filters and builds a packed array of the colors that
 * remain. If few enough colors remain, each becomes a swatch directly. Otherwise ColorBox ranges
 * over that shared array are split along their longest channel until maxColors boxes exist. Each
 * box then yields its population-weighted average color as a swatch.
 */
package com.vivo.mobilead.util.color;

import android.graphics.Color;
import android.util.TimingLogger;

import com.ralledor.drift.Utf8XorDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 图片颜色分析提取类
 */
public final class ColorQuantizer {

    final TimingLogger timer = null;
    /**
     * Distinct quantized colors in ascending order; ColorBox ranges index into this array and
     * findMedianIndex reorders slices of it in place.
     */
    final int[] colors;
    /**
     * Pixel count per 15-bit color; 32768 = 2^15 entries covers every value quantizeColor can
     * produce.
     */
    final int[] histogram;
    final List<Palette.Swatch> swatches;
    final Palette.Filter[] filters;

    /**
     * Reused HSL buffer for filter checks in isIgnoredColor(int), so one instance must not be used
     * from several threads at once.
     */
    private final float[] hsl = new float[3];

    /**
     * Overwrites the caller's pixels array with quantized values.
     */
    ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;

        histogram = new int[32768];

        for (int i = 0; i < pixels.length; i++) {
            // Example: 0xFF8040 gives r=255>>3=31, g=128>>3=16, b=64>>3=8, so the result is 31<<10
            // | 16<<5 | 8 = 32264.
            int quantizedColor = quantizeColor(pixels[i]); //8bit to 5bit
            // Now update the pixel value to the quantized value
            pixels[i] = quantizedColor;
            // And update the histogram
            histogram[quantizedColor]++;
        }

        // Now let's count the number of distinct colors
        int distinctColorCount = 0;

        for (int color = 0; color < histogram.length; color++) {
            // Zeroing the count here removes a filtered color from both the distinct count and the
            // colors array built below.
            if (histogram[color] > 0 && isIgnoredColor(color)) {
                // If we should be ignoring this color, zero the histogram count
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                // If the histogram count is > 0, increase the distinct color count
                distinctColorCount++;
            }
        }

        // Now lets go through create an array consisting of only distinct colors
        colors = new int[distinctColorCount];
        int distinctColorIndex = 0;

        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colors[distinctColorIndex++] = color;
            }
        }

        // These colors already passed the filters, so this path adds swatches without calling
        // isIgnoredSwatch again.
        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            swatches = new ArrayList<Palette.Swatch>();
            for (int color : colors) {
                swatches.add(new Palette.Swatch(approximateToRgb888(color), histogram[color]));
            }
        } else {
            // We need use quantize algorithm
            swatches = quantizeColors(maxColors);
        }
    }

    /**
     * Orders boxes by descending volume, so the PriorityQueue head is the box covering the widest
     * color range.
     */
    private static final Comparator<ColorBox> volumeComparator = new Comparator<ColorBox>() {
        @Override
        public final int compare(ColorBox lhs, ColorBox rhs) {
            return rhs.volume() - lhs.volume();
        }
    };

    /**
     * Starts from one box over the whole colors array and returns at most maxColors swatches.
     */
    private List<Palette.Swatch> quantizeColors(int maxColors) {
        PriorityQueue<ColorBox> colorBoxes = new PriorityQueue<ColorBox>(maxColors, volumeComparator);
        colorBoxes.offer(new ColorBox(0, colors.length - 1));
        // Now go through the boxes, splitting them until we have reached maxColors or there are no
        // more boxes to split
        splitBoxes(colorBoxes, maxColors);
        // Finally, return the average colors of the color boxes
        return collectSwatches(colorBoxes);
    }

    /**
     * Each pass removes the largest box, shrinks it to its lower half, and queues both halves, so
     * the queue grows by one per pass.
     */
    private void splitBoxes(final PriorityQueue<ColorBox> queue, final int maxSize) {
        while (queue.size() < maxSize) {
            final ColorBox colorBox = queue.poll();
            // A box that cannot split was already polled and is not queued again before the loop
            // ends.
            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.splitBox());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    /**
     * Averaged colors can fall inside a filtered range even when every member color passed, so
     * each averaged swatch is checked again here.
     */
    private List<Palette.Swatch> collectSwatches(Collection<ColorBox> colorBoxes) {
        List<Palette.Swatch> swatches = new ArrayList<>(colorBoxes.size());
        for (ColorBox colorBox : colorBoxes) {
            Palette.Swatch swatch = colorBox.getAverageSwatch();
            // Filtered swatches are dropped, so the result can hold fewer entries than there are
            // boxes.
            if (!isIgnoredSwatch(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /**
     * Represents a tightly fitting box around a color space.
     */
    class ColorBox {

        /**
         * Inclusive bounds into the colors array; this box covers colors[lowerIndex..upperIndex].
         */
        private int lowerIndex;

        private int upperIndex;

        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;
        private int population;

        ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            fitBounds();
        }

        /**
         * Counts 5-bit grid cells, not pixels; example: red 2..5, green 0..0, blue 1..3 gives
         * 4*1*3 = 12.
         */
        final int volume() {
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }

        /**
         * A box holding one distinct color cannot be divided, whatever its pixel count.
         */
        final boolean canSplit() {
            return colorCount() > 1;
        }

        final int colorCount() {
            return upperIndex + 1 - lowerIndex;
        }


        /**
         * 遍历 colors 判断每个颜色的r、g、b 最大值、最小值 ，population 代表当前范围内颜色出现的总次数
         */
        final void fitBounds() {
            // Reset the min and max to opposite values
            int minRed, minGreen, minBlue;
            int maxRed, maxGreen, maxBlue;
            // Start values that the first color in the range always replaces, so the bounds fit
            // exactly.
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += histogram[color];

                final int r = quantizedRed(color);
                final int g = quantizedGreen(color);
                final int b = quantizedBlue(color);
                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        /**
         * Keeps the lower part [lowerIndex..splitPoint] in this box and hands
         * [splitPoint+1..upperIndex] to the new box.
         */
        final ColorBox splitBox() {
            if (!canSplit()) {
                throw new IllegalStateException(Utf8XorDecoder.decode("",
                        ""));
            }

            // find median along the longest dimension
            final int splitPoint = findMedianIndex();
            // Now return a new box from the split point
            ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);
            // Now change this box's upperIndex and recompute the color boundaries
            upperIndex = splitPoint;
            // Bounds and population must be refitted after upperIndex shrinks, or volume() would
            // still report the old size to the queue.
            fitBounds();

            return newBox;
        }

        /**
         * Ties favor red, then green; -3 is red, which reorderAxis leaves unchanged.
         */
        final int findLongestAxis() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            if (redLength >= greenLength && redLength >= blueLength) {
                return -3; // red
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return -2; // green
            } else {
                return -1; // blue
            }
        }


        /**
         * 沿最长的颜色分量对当前范围内的颜色排序，返回颜色数量累计达到一半时的位置
         * @return 分割点下标
         */
        final int findMedianIndex() {
            // Moving the chosen channel into the top 5 bits makes the plain integer sort below
            // order colors by that channel first.
            final int axis = findLongestAxis();

            int[] colors = ColorQuantizer.this.colors;
            final int[] hist = histogram;

            // Now sort the array up to the axis
            reorderAxis(colors, axis, lowerIndex, upperIndex);
            // The upper bound of Arrays.sort is exclusive, hence upperIndex + 1.
            Arrays.sort(colors, lowerIndex, upperIndex + 1);
            //再次回复原顺序
            reorderAxis(colors, axis, lowerIndex, upperIndex);


            // Returns the first index whose running pixel count reaches half the population;
            // example: counts 3, 1, 4 give population 8 and midpoint 4, so the running counts 3
            // and 4 stop at lowerIndex + 1.
            final int midPoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += hist[colors[i]];
                if (count >= midPoint) {
                    return i;
                }
            }

            return lowerIndex;
        }

        /**
         * Returns a population-weighted mean of the 5-bit channels, widened to 8 bits, with the
         * box's total pixel count.
         */
        final Palette.Swatch getAverageSwatch() {
            int rTotal;
            int gTotal;
            int bTotal;
            int count = 0;

            rTotal = gTotal = bTotal = 0;

            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorCount = hist[color]; //查看某一个颜色的count比例
                count += colorCount;

                rTotal += quantizedRed(color) * colorCount;
                gTotal += quantizedGreen(color) * colorCount;
                bTotal += colorCount * quantizedBlue(color);
            }

            final float total = count;
            // Example: red 10 with count 3 and red 20 with count 1 give 50 / 4 = 12.5, which
            // rounds to 13.
            final int r = Math.round(rTotal / total);
            final int g = Math.round(gTotal / total);
            final int b = Math.round(bTotal / total);

            return new Palette.Swatch(approximateToRgb888(r, g, b), count);
        }

    }

    /**
     * Red sits in bits 10-14 of a 15-bit color.
     */
    public static int quantizedRed(int color) {
        return color >> 10 & 0x1f;
    }

    /**
     * Widens each 5-bit channel by a left shift of 3, so 31 becomes 248, not 255.
     */
    static int approximateToRgb888(int r, int g, int b) {
        return Color.rgb(modifyWordWidth(r, 5, 8), modifyWordWidth(g, 5, 8), modifyWordWidth(b, 5, 8));
    }

    /**
     * Each swap exchanges red with one other channel, so a second call with the same axis restores
     * the original RGB packing.
     */
    static void reorderAxis(int[] colors, int axis, int lowerIndex, int upperIndex) {
        switch (axis) {
            case -2:
                // green: RGB -> GRB
                for (int i = lowerIndex; i <= upperIndex; i++) {
                    final int color = colors[i];
                    colors[i] = quantizedGreen(color) << 10
                            | quantizedRed(color) << 5
                            | quantizedBlue(color);
                }
                break;
            case -1:
                // blue: RGB -> BGR
                for (int i = lowerIndex; i <= upperIndex; i++) {
                    final int color = colors[i];
                    colors[i] = quantizedBlue(color) << 10
                            | quantizedGreen(color) << 5
                            | quantizedRed(color);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A color is ignored as soon as any filter rejects it; with no filters nothing is ignored.
     */
    private boolean isIgnoredColor(int rgb, float[] hsl) {
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isIgnoredSwatch(Palette.Swatch swatch) {
        return isIgnoredColor(swatch.getRgb(), swatch.getHsl());
    }

    static int quantizedGreen(int color) {
        return color >> 5 & 0x1f;
    }

    /**
     * 将颜色分量从 currentWidth 位宽转换为 targetWidth 位宽
     */
    public static int modifyWordWidth(int value, int currentWidth, int targetWidth) {
        // Widening shifts left and narrowing shifts right, then the result is masked to
        // targetWidth bits; example: 200 from 8 to 5 bits is 200>>3 = 25.
        return (targetWidth > currentWidth ? value << targetWidth - currentWidth : value >> currentWidth - targetWidth)
                & (1 << targetWidth) - 1;
    }

    static int quantizedBlue(int color) {
        return color & 0x1f;
    }

    /**
     * Converts the 15-bit color back to RGB888 and HSL before filtering, so filters see the same
     * values a swatch would have.
     */
    private boolean isIgnoredColor(int color) {
        final int rgb = approximateToRgb888(color);
        ColorUtils.colorToHsl(rgb, hsl);
        return isIgnoredColor(rgb, hsl);
    }

    /**
     * 把 8 位 RGB 颜色量化为每分量 5 位的 15 位颜色
     */
    private static int quantizeColor(int color) {
        // Narrowing drops the low 3 bits of each 8-bit channel; alpha is discarded.
        int r = modifyWordWidth(Color.red(color), 8, 5);
        int g = modifyWordWidth(Color.green(color), 8, 5);
        return modifyWordWidth(Color.blue(color), 8, 5) | (r << 10 | g << 5);
    }

    private static int approximateToRgb888(int color) {
        return approximateToRgb888(quantizedRed(color), quantizedGreen(color), quantizedBlue(color));
    }

    final List<Palette.Swatch> getSwatches() {
        return swatches;
    }
}
