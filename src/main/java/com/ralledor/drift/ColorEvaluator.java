/*
 * Stateless TypeEvaluator shared through one static instance. It blends two packed ARGB Integers
 * channel by channel and returns the result as a boxed int.
 */
package com.ralledor.drift;

import android.animation.TypeEvaluator;

public final class ColorEvaluator implements TypeEvaluator {
    private static final ColorEvaluator INSTANCE = new ColorEvaluator();

    public static ColorEvaluator getInstance() {
        return INSTANCE;
    }

    // Interpolates ARGB colors in linear space (gamma 2.2)
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both arguments must be Integers, or the casts throw ClassCastException.
        int startInt = (Integer) startValue;
        float startA = ((startInt >> 24) & 255) / 255.0f;
        int endInt = (Integer) endValue;
        float startR = (float) Math.pow(((startInt >> 16) & 255) / 255.0f, 2.2d);
        float startG = (float) Math.pow(((startInt >> 8) & 255) / 255.0f, 2.2d);
        float startB = (float) Math.pow((startInt & 255) / 255.0f, 2.2d);
        float endR = (float) Math.pow(((endInt >> 16) & 255) / 255.0f, 2.2d);
        float endG = (float) Math.pow(((endInt >> 8) & 255) / 255.0f, 2.2d);
        float endB = (float) Math.pow((endInt & 255) / 255.0f, 2.2d);
        // Raising to 0.4545 (1/2.2) converts the blended value back to display space. Between
        // black and white at fraction 0.5, each channel is 0.5 in linear space, and 0.5^(1/2.2) ≈
        // 0.73 gives 186 (0xBA) rather than 127.
        float red = (float) Math.pow(startR + (endR - startR) * fraction, 0.45454545454545453d) * 255.0f;
        float green = (float) Math.pow(startG + (endG - startG) * fraction, 0.45454545454545453d) * 255.0f;
        float blue = (float) Math.pow(startB + fraction * (endB - startB), 0.45454545454545453d) * 255.0f;
        // Alpha is blended directly with no gamma step. When alpha is 255, shifting it by 24 gives
        // a negative int, but the OR still produces the intended bit pattern.
        int alpha = Math.round((startA + (((endInt >> 24) & 255) / 255.0f - startA) * fraction) * 255.0f) << 24;
        return Math.round(red) << 16 | alpha | Math.round(green) << 8 | Math.round(blue);
    }
}
