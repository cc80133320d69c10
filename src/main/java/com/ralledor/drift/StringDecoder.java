/*
 * Turns an encoded string back into text using a repeating key. The input first goes through
 * Base64Decoder.decode, then each resulting byte is XORed with the key's characters in turn. The
 * bytes are then read as a String in the charset named by a Utf8XorDecoder result.
 */
package com.ralledor.drift;

import java.io.UnsupportedEncodingException;

public final class StringDecoder {
    public static String decode(String encoded, String key) {
        byte[] decodedBytes = Base64Decoder.decode(encoded);
        byte[] xoredBytes = xorWithKey(decodedBytes, key);
        String result;
        try {
            // If that charset name is not supported, the bytes are read with the platform default
            // charset instead.
            result = new String(xoredBytes, Utf8XorDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            result = new String(xoredBytes);
        }
        return result;
    }

    /**
     * Changes the array in place and returns the same array. The key index wraps to 0 after the
     * last key character. Only the low 8 bits of each char take effect after the byte cast; for
     * example, 0x41 ^ 'a' (0x61) gives 0x20. A non-empty array needs a non-empty key, since
     * charAt(0) is read.
     */
    private static byte[] xorWithKey(byte[] data, String key) {
        int dataLength = data.length;
        int keyLength = key.length();
        int keyIndex = 0;
        for (int i = 0; i < dataLength; i++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] = (byte) (data[i] ^ key.charAt(keyIndex));
            keyIndex++;
        }
        return data;
    }
}
