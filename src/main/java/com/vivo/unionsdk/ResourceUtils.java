/*
 * Forwards string lookups by name to ConfigUtil, which gives "" when none is found.
 */
package com.vivo.unionsdk;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(String name) {
        return ConfigUtil.get(name);
    }
}
