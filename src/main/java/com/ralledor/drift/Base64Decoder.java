package com.ralledor.drift;

/**
 * Stand-in for the string-hiding Base64 step: it decodes nothing and returns the input's bytes.
 */
public final class Base64Decoder {
    public static byte[] decode(String encoded) {
        return encoded.getBytes();
    }
}
