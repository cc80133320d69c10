package com.vivo.mobilead.request;

import android.os.Build;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.identity.IdentityUtils;
import com.vivo.mobilead.manager.IdentityManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.AppInfoUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ExtraInfoManager;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.StatusUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParams {
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        String[] parts = null;
        if (value != null && value.trim().length() > 0) {
            parts = value.split(Utf8XorDecoder.decode("", ""));
        }
        // A value carrying further pairs is split: the first part is appended, the rest parsed and appended
        if (parts != null && parts.length > 1) {
            return fillParams(buildKeyValue(url, key, parts[0]), parseQuery(value.substring(parts[0].length() + 1)));
        }
        return buildKeyValue(url, key, value);
    }

    public static String fillParams(String url, Map<String, String> map) {
        if (!(url == null || map == null)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    url = appendParam(url, key, value);
                }
            }
            if (!url.contains(Utf8XorDecoder.decode("", ""))) {
                url = url.replaceFirst(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            }
        }
        return url;
    }

    private static Map<String, String> parseQuery(String query) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (query == null || query.trim().length() <= 0) {
            return hashMap;
        }
        Matcher matcher = Pattern.compile(Utf8XorDecoder.decode("", "")).matcher(query);
        while (matcher.find()) {
            hashMap.put(matcher.group(1), matcher.group(2));
        }
        return hashMap;
    }

    public static void addDeviceInfo(Map<String, String> map) {
        if (map != null) {
            try {
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(Build.VERSION.RELEASE));
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(String.valueOf(Build.MANUFACTURER)));
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(String.valueOf(System.currentTimeMillis())));
                map.put(Utf8XorDecoder.decode("", ""), SystemUtils.getProductName());
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(String.valueOf(DeviceInfo.getInstance(BaseLib.getContext()).getNumericVersion())));
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(DeviceInfo.getInstance(BaseLib.getContext()).getVersionLabel()));
                map.put(Utf8XorDecoder.decode("", ""), String.valueOf(DeviceInfo.getInstance(BaseLib.getContext()).getStatusCode()));
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(String.valueOf(StatusUtils.getStatus(BaseLib.getContext()))));
                map.put(Utf8XorDecoder.decode("", ""), "3000");
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(String.valueOf(VivoAdManager.getInstance().getVivoAppID())));
                String identifier = IdentityUtils.getId(BaseLib.getContext());
                if (TextUtils.isEmpty(identifier) || Utf8XorDecoder.decode("", "").equals(identifier)) {
                    identifier = IdentityManager.getInstance().getFallbackId();
                }
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(identifier));
                String appIdentifier = AppInfoUtils.getIdentifier();
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(appIdentifier));
                map.put(Utf8XorDecoder.decode("", ""), urlEncode(DeviceInfo.getInstance(BaseLib.getContext()).getDetail()));
                map.put(Utf8XorDecoder.decode("", ""), ReportUtils.getReportValue(BaseLib.getContext()));
                if (!TextUtils.isEmpty(String.valueOf(AppInfoUtils.getCode()))) {
                    map.put(Utf8XorDecoder.decode("", ""), String.valueOf(AppInfoUtils.getCode()));
                }
                String optionalName = DeviceInfo.getInstance(BaseLib.getContext()).getOptionalName();
                if (!TextUtils.isEmpty(optionalName)) {
                    map.put(Utf8XorDecoder.decode("", ""), urlEncode(optionalName));
                }
                String optionalCode = DeviceInfo.getInstance(BaseLib.getContext()).getOptionalCode();
                if (!TextUtils.isEmpty(optionalCode)) {
                    map.put(Utf8XorDecoder.decode("", ""), urlEncode(optionalCode));
                }
                String tag = AppInfoUtils.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    map.put(Utf8XorDecoder.decode("", ""), tag);
                }
                String extraInfo = ExtraInfoManager.getInstance().getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    map.put(Utf8XorDecoder.decode("", ""), urlEncode(extraInfo));
                    map.put(Utf8XorDecoder.decode("", ""), String.valueOf(DeviceInfo.getInstance(BaseLib.getContext()).getExtraState()));
                }
                map.put(Utf8XorDecoder.decode("", ""), DeviceInfo.getInstance(BaseLib.getContext()).getRawInfo());
                map.put(Utf8XorDecoder.decode("", ""), String.valueOf(DeviceInfo.getInstance(BaseLib.getContext()).getFlag()));
                map.put(Utf8XorDecoder.decode("", ""), String.valueOf(DeviceInfo.getInstance(BaseLib.getContext()).getCounter()));
                map.put(Utf8XorDecoder.decode("", ""), DeviceInfo.getInstance(BaseLib.getContext()).getDescription());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, Utf8XorDecoder.decode("", ""));
        } catch (Exception ignored) {
            return value;
        }
    }

    private static String buildKeyValue(String url, String key, String value) {
        if (key == null) {
            return url;
        }
        try {
            key = URLEncoder.encode(key, Utf8XorDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, Utf8XorDecoder.decode("", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(Utf8XorDecoder.decode("", ""));
        sb.append(key);
        sb.append(Utf8XorDecoder.decode("", ""));
        sb.append(value);
        return sb.toString();
    }
}
