package com.ralledor.drift;

/**
 * Stand-in for the string-hiding decoder: it decodes nothing and returns its input as it is.
 */
public final class Stringfog {
    public static String decode(String encoded, String key) {
        return encoded;
    }
}
