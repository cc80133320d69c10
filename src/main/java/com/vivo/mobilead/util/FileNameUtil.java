package com.vivo.mobilead.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameUtil {
    /** A file name for a url: the hex MD5 of the url. */
    public static String fromUrl(String url) {
        try {
            return md5Hex(String.valueOf(url).getBytes("UTF-8"));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    /** The MD5 of the bytes in lower-case hex. */
    public static String md5Hex(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
