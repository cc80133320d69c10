package com.vivo.mobilead.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad preference cache. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceCacheTest {

    @Test
    public void storesValuesAndClearsTheHiddenKeyOnly() {
        PreferenceCache cache = PreferenceCache.getInstance();
        cache.putString("k", "v");
        assertEquals("", cache.getString("none"));
        // clearKey empties the one key it names, a hidden string: "", and keeps what was put under others
        cache.putString("", "x");
        cache.clearKey();
        assertEquals("", cache.getString(""));
        assertEquals("v", cache.getString("k"));
    }
}
