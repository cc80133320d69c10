/*
 * Static helpers that take a link apart with Uri.parse, returning its path with a decoded
 * substring removed or either of two query parameters. Other helpers check for a decoded prefix,
 * read one field from JSON text, and classify a url by decoded markers.
 */
package com.vivo.ic.web;

import android.net.Uri;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;

import org.json.JSONObject;

public class UrlUtils {

    public static String getPath(String link) {
        String path = Uri.parse(link).getPath();
        // Removes every occurrence of the decoded substring from the path, not only a leading one.
        return path.replace(Utf8XorDecoder.decode("", ""), "");
    }

    /**
     * getQueryParameter returns the decoded value of the first matching parameter, or null when it
     * is absent; getParams behaves the same way.
     */
    public static String getCallbackId(String link) {
        Uri uri = Uri.parse(link);
        return uri.getQueryParameter(Utf8XorDecoder.decode("", ""));
    }

    public static String getParams(String link) {
        Uri uri = Uri.parse(link);
        return uri.getQueryParameter(Utf8XorDecoder.decode("", ""));
    }

    public static boolean isJsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith(Utf8XorDecoder.decode("", ""));
    }

    /**
     * The argument is parsed as JSON object text, not as a URL; empty input, invalid JSON or a
     * missing field all give null.
     */
    public static String getJsonString(String url) {
        if (TextUtils.isEmpty(url)) {
            // 错误处理。
            return null;
        }
        String json = null;
        try {
            json = new JSONObject(url).getString(Utf8XorDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取 url 类型
     * @return 1、2、3，均不匹配时为 0
     */
    public static int getUrlType(String url) {
        // Checks run in order and the first match wins, so a url containing both the first and the
        // second marker returns 1.
        if (url.contains(Utf8XorDecoder.decode("", ""))) {
            return 1;
        } else if (url.contains(Utf8XorDecoder.decode("", ""))) {
            return 2;
        } else if (url.contains(Utf8XorDecoder.decode("", ""))) {
            return 3;
        } else {
            return 0;
        }
    }
}
