/*
 * Lowercases only the ASCII letters A to Z and leaves every other character as it is. When the
 * string has no such letter, the same String instance is returned without copying. A null argument
 * throws NullPointerException at length().
 */
package com.ralledor.drift;

public final class AsciiLowerCase {
    public static String toLowerAscii(String s) {
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char ch = s.charAt(i);
            if (!isAsciiUpper(ch)) {
                continue;
            }
            // The char array is copied only once the first uppercase letter is found, and the
            // inner loop continues from that index. Flipping bit 32 maps, for example, 'Q' (81) to
            // 'q' (113).
            char[] chars = s.toCharArray();
            while (i < length) {
                char lower = chars[i];
                if (isAsciiUpper(lower)) {
                    chars[i] = (char) (lower ^ 32);
                }
                i++;
            }
            return String.valueOf(chars);
        }
        return s;
    }

    private static boolean isAsciiUpper(char ch) {
        return ch >= 'A' && ch <= 'Z';
    }
}
