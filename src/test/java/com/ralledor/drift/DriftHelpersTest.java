/*
 * Checks four small helpers with fixed inputs: color blending, a path interpolator built from XML
 * attributes, ASCII-only lower-casing and a null-tolerant JSON string read. It runs under
 * Robolectric because the interpolator needs a Context and an AttributeSet.
 */
package com.ralledor.drift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.util.AttributeSet;
import android.view.InflateException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** ColorEvaluator, PathInterpolatorCompat, AsciiLowerCase and JsonUtils. */
@RunWith(RobolectricTestRunner.class)
public class DriftHelpersTest {

    /** Channels blend in linear light (gamma 2.2), alpha linearly. */
    @Test
    public void colorEvaluatorBlendsInLinearLight() {
        ColorEvaluator evaluator = ColorEvaluator.getInstance();
        // Halfway from transparent black to opaque black: the color channels stay 0 at both ends,
        // and alpha, linear from 0 to 255, comes out as 0x80.
        assertEquals(0x80000000, evaluator.evaluate(0.5f, 0x00000000, 0xFF000000));
        // Fraction 1 must give the end color exactly, so the trip through linear light may not
        // shift any channel.
        assertEquals(0xFF123456, evaluator.evaluate(1f, 0xFF000000, 0xFF123456));
    }

    /** The attribute names it looks up are hidden (""), so no XML has them: inflating always fails. */
    @Test
    public void pathInterpolatorFromXmlFails() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.controlX1, "0.4")
                .addAttribute(android.R.attr.controlY1, "0")
                .addAttribute(android.R.attr.controlX2, "0.2")
                .addAttribute(android.R.attr.controlY2, "1")
                .addAttribute(android.R.attr.pathData, "M0,0 L1,1")
                .build();
        try {
            // The set from Robolectric's builder also implements XmlPullParser, which is why the
            // same object serves as both arguments.
            new PathInterpolatorCompat(RuntimeEnvironment.getApplication(), attrs, (XmlPullParser) attrs);
            fail();
        } catch (InflateException e) {
            assertEquals("", e.getMessage());
        }
    }

    @Test
    public void lowerCasesAsciiOnly() {
        assertEquals("hello Ä", AsciiLowerCase.toLowerAscii("HeLLo Ä"));
        // '@' and '[' sit just before 'A' and just after 'Z' in ASCII, so they check that only A
        // to Z are shifted.
        assertEquals("a@z[", AsciiLowerCase.toLowerAscii("A@Z["));
        String lower = "abc";
        // assertSame: a string with nothing to change comes back as the same object, not a new
        // one.
        assertSame(lower, AsciiLowerCase.toLowerAscii(lower));
    }

    @Test
    public void jsonStringOrNull() throws Exception {
        assertEquals("b", JsonUtils.getStringOrNull(new JSONObject("{\"a\":\"b\"}"), "a"));
        // A JSON null reads as Java null, not as the text "null".
        assertNull(JsonUtils.getStringOrNull(new JSONObject("{\"a\":null}"), "a"));
        assertNull(JsonUtils.getStringOrNull(new JSONObject("{\"\":\"b\"}"), ""));
        // A null object gives null instead of throwing.
        assertNull(JsonUtils.getStringOrNull(null, "a"));
    }
}
