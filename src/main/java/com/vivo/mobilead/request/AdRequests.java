package com.vivo.mobilead.request;

import com.vivo.ad.cache.FileCache;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.response.ListResponseParser;
import com.vivo.mobilead.util.FileUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Ad list requests and ad file downloads. The ad server's address is a setting (setServerUrl):
 * with none set, every ad request fails with AdException 101. Ad event reports are addressed to it too.
 */
public class AdRequests {
    private static volatile String serverUrl;

    public interface AdLoadCallback {
        void onError(AdError adError, long adCode);

        void onAdLoaded(AdItem adItem);
    }

    public interface SimpleCallback {
        void onSuccess();

        void onError(AdError error);
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /** Asks the ad server for the ads of one position and slot type, on the calling thread. */
    @SuppressWarnings("unchecked")
    public static List<AdItem> requestAds(String positionId, int slotType) throws AdException {
        HashMap<String, String> params = new HashMap<>();
        params.put("posId", positionId);
        params.put("slotType", String.valueOf(slotType));
        FormRequest request = new FormRequest(2, serverUrl, params, null, new ListResponseParser());
        return (List<AdItem>) new HttpExecutor(request).execute();
    }

    /** Downloads url into the ad file cache unless it is cached already. */
    public static void cacheFile(String url) throws IOException {
        FileCache cache = FileCache.getInstance();
        if (cache.needsCache(url)) {
            if (!FileUtil.download(url)) {
                throw new IOException("cannot download " + url);
            }
            cache.addFile(url);
        }
    }
}
