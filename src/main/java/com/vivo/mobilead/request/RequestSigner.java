/*
 * Signs a request by hashing its path, its sorted parameters and a key.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.util.FileNameUtil;

import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {
    /** The hex MD5 of the url's path, the parameters sorted by name, and the key. */
    public static String sign(String key, String url, Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (url != null) {
            int query = url.indexOf('?');
            sb.append(query >= 0 ? url.substring(0, query) : url);
        }
        if (params != null) {
            // TreeMap sorts keys in String order, so insertion order does not change the
            // signature: {b=2, a=1} appends "&a=1&b=2".
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        sb.append(key);
        return FileNameUtil.md5Hex(sb.toString().getBytes("UTF-8"));
    }
}
