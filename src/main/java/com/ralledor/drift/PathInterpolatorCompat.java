/*
 * Easing curve for animations, built from XML attributes either as a full path or as quadratic or
 * cubic control points between (0,0) and (1,1). initPath samples the curve once into parallel x
 * and y tables. getInterpolation then binary-searches x for the input fraction and interpolates
 * linearly in y. The constructor rejects curves that do not start and end at those corners, curves
 * whose x ever decreases, and curves with more than one contour.
 */
package com.ralledor.drift;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v4.content.res.TypedArrayUtils;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.animation.Interpolator;

import org.xmlpull.v1.XmlPullParser;

public final class PathInterpolatorCompat implements Interpolator {
    /**
     * Holds the y value for each sample point, at the same index as the matching entry in xValues.
     */
    private float[] yValues;
    /**
     * Sorted in non-decreasing order by the check in initPath, which the binary search depends on.
     */
    private float[] xValues;

    public PathInterpolatorCompat(Context context, AttributeSet attrs, XmlPullParser parser) {
        this(context.getResources(), context.getTheme(), attrs, parser);
    }

    private PathInterpolatorCompat(Resources res, Resources.Theme theme, AttributeSet attrs, XmlPullParser parser) {
        TypedArray a = TypedArrayUtils.obtainAttributes(res, theme, attrs, StyleableRes.pathInterpolatorStyleable);
        // Path data takes priority: when that attribute is present, the control-point attributes
        // are never read.
        if (TypedArrayUtils.hasAttribute(parser, Utf8XorDecoder.decode("", ""))) {
            String pathData = TypedArrayUtils.getNamedString(a, parser, Utf8XorDecoder.decode("", ""), 4);
            Path path = PathParser.createPathFromPathData(pathData);
            if (path == null) {
                throw new InflateException(Utf8XorDecoder.decode("", "") + pathData);
            }
            initPath(path);
        } else {
            // With no path data, both first control-point attributes are required. The second pair
            // must be given fully or left out entirely, and the mismatch check at hasX2 enforces
            // this.
            if (!TypedArrayUtils.hasAttribute(parser, Utf8XorDecoder.decode("", ""))) {
                throw new InflateException(Utf8XorDecoder.decode("", ""));
            }
            if (!TypedArrayUtils.hasAttribute(parser, Utf8XorDecoder.decode("", ""))) {
                throw new InflateException(Utf8XorDecoder.decode("", ""));
            }
            Path path;
            float controlX1 = TypedArrayUtils.getNamedFloat(a, parser, Utf8XorDecoder.decode("", ""), 0, 0.0f);
            float controlY1 = TypedArrayUtils.getNamedFloat(a, parser, Utf8XorDecoder.decode("", ""), 1, 0.0f);
            boolean hasX2 = TypedArrayUtils.hasAttribute(parser, Utf8XorDecoder.decode("", ""));
            if (hasX2 != TypedArrayUtils.hasAttribute(parser, Utf8XorDecoder.decode("", ""))) {
                throw new InflateException(Utf8XorDecoder.decode("", ""));
            } else if (!hasX2) {
                path = new Path();
                path.moveTo(0.0f, 0.0f);
                path.quadTo(controlX1, controlY1, 1.0f, 1.0f);
            } else {
                float controlX2 = TypedArrayUtils.getNamedFloat(a, parser, Utf8XorDecoder.decode("", ""), 2, 0.0f);
                float controlY2 = TypedArrayUtils.getNamedFloat(a, parser, Utf8XorDecoder.decode("", ""), 3, 0.0f);
                path = new Path();
                path.moveTo(0.0f, 0.0f);
                path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1.0f, 1.0f);
            }
            initPath(path);
        }
        // Runs after the last read from the TypedArray.
        a.recycle();
    }

    /**
     * Samples the path at equal steps of arc length, not equal steps of x, so steep parts of the
     * curve get as many points per unit length as flat ones.
     */
    private void initPath(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        // There is roughly one sample per 0.002 of length, capped at 3000. The straight diagonal
        // (length √2 ≈ 1.414) gives 707 + 1 = 708 points. For a length above about 4.29e6, the int
        // cast saturates and the +1 overflows to a negative value, which the next check rejects.
        int numPoints = Math.min(3000, ((int) (pathLength / 0.002f)) + 1);
        if (numPoints <= 0) {
            throw new IllegalArgumentException(Utf8XorDecoder.decode("", "") + pathLength);
        }
        this.xValues = new float[numPoints];
        this.yValues = new float[numPoints];
        float[] pos = new float[2];
        float lastX = 0.0f;
        for (int i = 0; i < numPoints; i++) {
            // Point i lies i/(n−1) of the way along the path, so the first point sits at distance
            // 0 and the last at the full length.
            float distance = (((float) i) * pathLength) / ((float) (numPoints - 1));
            pathMeasure.getPosTan(distance, pos, null);
            this.xValues[i] = pos[0];
            this.yValues[i] = pos[1];
        }
        // Each endpoint must lie within 1e-5 of (0,0) and (1,1). The quadratic and cubic branches
        // meet this by construction, so in practice only path data can fail here.
        if (Math.abs(this.xValues[0]) > 1e-05 || Math.abs(this.yValues[0]) > 1e-05 || Math.abs(this.xValues[numPoints - 1] - 1.0f) > 1e-05 || Math.abs(this.yValues[numPoints - 1] - 1.0f) > 1e-05) {
            throw new IllegalArgumentException(Utf8XorDecoder.decode("", "") + this.xValues[0] + Utf8XorDecoder.decode("", "") + this.yValues[0] + Utf8XorDecoder.decode("", "") + this.xValues[numPoints - 1] + Utf8XorDecoder.decode("", "") + this.yValues[numPoints - 1]);
        }
        // Each x must be at least the previous one; equal values are allowed and are handled by
        // the zero-range case in getInterpolation.
        int i = 0;
        while (i < numPoints) {
            float x = this.xValues[i];
            if (x < lastX) {
                throw new IllegalArgumentException(Utf8XorDecoder.decode("", "") + x);
            }
            this.xValues[i] = x;
            i++;
            lastX = x;
        }
        // A second contour is rejected because only the first contour was measured and sampled.
        if (pathMeasure.nextContour()) {
            throw new IllegalArgumentException(Utf8XorDecoder.decode("", ""));
        }
    }

    /**
     * Inputs at or outside 0 and 1 are clamped to exactly 0 and 1 before any table lookup.
     */
    @Override
    public final float getInterpolation(float t) {
        if (t <= 0.0f) {
            return 0.0f;
        }
        if (t >= 1.0f) {
            return 1.0f;
        }
        // The search narrows the range to two adjacent indices whose x values bracket t. On the
        // diagonal, t = 0.5 lands between two samples near 0.5 and returns about 0.5.
        int startIndex = 0;
        int endIndex = this.xValues.length - 1;
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (t < this.xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }
        float xRange = this.xValues[endIndex] - this.xValues[startIndex];
        // Two samples with the same x form a vertical step, so the y of the lower index is
        // returned instead of dividing by zero.
        if (xRange == 0.0f) {
            return this.yValues[startIndex];
        }
        float fraction = (t - this.xValues[startIndex]) / xRange;
        return this.yValues[startIndex] + (fraction * (this.yValues[endIndex] - this.yValues[startIndex]));
    }
}
