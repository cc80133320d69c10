/*
 * Static helpers for the request layer: signing URLs and parameter maps through RequestSigner,
 * placeholder substitution, charset lookup in response headers, header flattening, stream copying
 * and reading, and URL encoding. signUrl works with parseQuery. The query is split into a map,
 * that map and the URL go to the signer, and appendSignature adds the result as one more query
 * pair. signParams is the body variant and stores the signature in the parameter map instead.
 * Failures inside signing and encoding are logged and swallowed, so callers get back their
 * unsigned or unencoded input.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestUtils extends BaseNetTask {

    /**
     * On any failure the input URL comes back unsigned, with only a printed stack trace.
     */
    public static String signUrl(String url) {

        HashMap queryMap = parseQuery(url);
        try {
            String sign = RequestSigner.sign(Utf8XorDecoder.decode("", ""), url, queryMap);
            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + sign);
            url = appendSignature(url, Utf8XorDecoder.decode("", ""), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Each placeholder is checked and then replaced at all of its occurrences. Timestamp and event
     * type are URL-encoded, and the CommonUtils value is inserted as returned. Click coordinates
     * go in raw through String.valueOf, so 12.5f becomes 12.5 and 3f becomes 3.0.
     */
    public static String replacePlaceholders(String url, long timestamp, int eventType, float clickX, float clickY) {

        if (url.contains(Utf8XorDecoder.decode("", ""))) {
            url = url.replace(Utf8XorDecoder.decode("", ""), urlEncode(String.valueOf(timestamp)));
        }
        if (url.contains(Utf8XorDecoder.decode("", ""))) {
            url = url.replace(Utf8XorDecoder.decode("", ""), CommonUtils.getPlaceholderValue());
        }
        if (url.contains(Utf8XorDecoder.decode("", ""))) {
            url = url.replace(Utf8XorDecoder.decode("", ""),
                    urlEncode(String.valueOf(eventType)));
        }
        if (url.contains(Utf8XorDecoder.decode("", ""))) {
            url = url.replace(Utf8XorDecoder.decode("", ""), String.valueOf(clickX));
        }
        if (url.contains(Utf8XorDecoder.decode("", ""))) {
            url = url.replace(Utf8XorDecoder.decode("", ""), String.valueOf(clickY));
        }

        return url;
    }


    /**
     * Picks between two separator strings by whether the URL already contains a marker. It then
     * appends the key, a joiner and the encoded value; the key itself is not encoded.
     */
    private static String appendSignature(String url, String key, String val) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(url.contains(Utf8XorDecoder.decode("", "")) ? Utf8XorDecoder.decode("", "") : Utf8XorDecoder.decode("", ""));
        sb.append(key);
        sb.append(Utf8XorDecoder.decode("", ""));
        sb.append(urlEncode(val));
        return sb.toString();
    }



    /**
     * Splits the header value into pieces and skips the first. Each later piece is trimmed and
     * split again, and the first one with exactly two parts and the expected name wins. A missing
     * header or no match returns defaultCharset.
     */
    public static String extractParam(Map<String, String> headers, String defaultCharset) {
        // Exact-case HashMap lookup, because flattenHeaders keeps the server's spelling of header
        // names.
        String headerValue = headers.get(Utf8XorDecoder.decode("", ""));
        if (headerValue != null) {
            String[] arr = headerValue.split(Utf8XorDecoder.decode("", ""));
            for (int i = 1; i < arr.length; i++) {
                String[] pair = arr[i].trim().split(Utf8XorDecoder.decode("", ""));
                if (pair.length == 2 && pair[0].equals(Utf8XorDecoder.decode("", ""))) {
                    return pair[1];
                }
            }
        }

        return defaultCharset;
    }

    /**
     * Keeps only the first value of each header and skips the null key that HttpURLConnection uses
     * for the status line. A null or empty input gives an empty map.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> result = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null) {
                    result.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }

        return result;
    }

    /**
     * Copies in 1 KB chunks. The output is flushed and closed even when reading fails, while the
     * input is left for the caller to close.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int byteCount;
        try {
            while ((byteCount = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, byteCount);
            }
        } finally {
            if (output != null) {
                output.flush();
                output.close();
            }
        }
    }

    /**
     * Mutates params in place and leaves url untouched. If signing throws, params stay unsigned.
     */
    public static void signParams(String url, Map<String, String> params) {
        try {
            String sign = RequestSigner.sign(Utf8XorDecoder.decode("", ""), url, params);
            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + sign);
            params.put(Utf8XorDecoder.decode("", ""), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads in 8 KB chunks until end of stream without closing the stream. An empty stream gives
     * an empty array.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len ;
        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            outputStream.flush();
        }

        return outputStream.toByteArray() != null ? outputStream.toByteArray() : new byte[]{};
    }

    /**
     * Returns its argument unchanged.
     */
    static String passThrough(String str) {
        return str;
    }

    /**
     * If encoding throws, the original value is returned as it was.
     */
    public static String urlEncode(String value) {
        String result = value;
        try {
            result = URLEncoder.encode(value, Utf8XorDecoder.decode("", ""));
        } catch (Exception e) {
            VADLog.e(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", ""), e);
        }
        return result;
    }

    /**
     * Builds a raw map from query keys to URL-decoded values. A later duplicate key overwrites an
     * earlier one.
     */
    private static HashMap parseQuery(String url) {
        HashMap queryMap = new HashMap<>();
        // Without the marker, the whole URL is treated as the query.
        String query = url;
        if (url.contains(Utf8XorDecoder.decode("", ""))) {
            String[] splitQueryUrl ;
            try {
                // Only the second piece is used, so any text after a further marker is dropped. A
                // URL that ends at the marker has no second piece, so the query becomes empty and
                // an empty map is returned.
                splitQueryUrl = url.split(Utf8XorDecoder.decode("", ""));
                query = splitQueryUrl[1];
            } catch (Exception e) {
                query = "";
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(query) && query.contains(Utf8XorDecoder.decode("", ""))) {
            String[] queryParams = query.split(Utf8XorDecoder.decode("", ""));

            String key = "";
            String value;
            for (String param : queryParams) {
                String[] split = param.split(Utf8XorDecoder.decode("", ""));
                // A piece with several joiners keeps only the text between the first and second. A
                // piece without a joiner maps to an empty value, and a piece that splits into
                // nothing is skipped.
                if (split.length > 1) {
                    if (TextUtils.isEmpty(split[1])) {
                        split[1] = "";
                    }
                    value = split[1];
                    try {
                        value = URLDecoder.decode(value, Utf8XorDecoder.decode("", ""));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    key = split[0];
                } else if (split.length == 1) {
                    key = split[0];
                    value = "";
                } else {
                    continue;
                }

                queryMap.put(key, value);
            }

            return queryMap;
        } else {
            VADLog.e(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", ""));
            return queryMap;
        }

    }

}
