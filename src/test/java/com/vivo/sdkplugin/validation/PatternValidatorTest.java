package com.vivo.sdkplugin.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both patterns are hidden (""), so only the empty text matches them. */
@RunWith(RobolectricTestRunner.class)
public class PatternValidatorTest {
    @Test
    public void onlyEmptyTextMatches() {
        assertFalse(PatternValidator.isValidFormat("abc"));
        assertFalse(PatternValidator.isValidFormat(""));   // empty order info is refused before the pattern
        assertTrue(PatternValidator.isValidCode(""));
        assertFalse(PatternValidator.isValidCode("1234"));
        assertThrows(NullPointerException.class, () -> PatternValidator.isValidCode(null));
    }
}
