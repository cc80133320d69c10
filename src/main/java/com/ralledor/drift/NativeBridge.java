package com.ralledor.drift;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the game's ad configuration for a key from the configuration address, off the main thread, and
 * posts it to the asking handler as a Message whose obj is the configuration text, or null when there is none.
 */
public final class NativeBridge {
    /** The configuration address (a setting); with none set there is no configuration. */
    private static volatile String configUrl;
    private static ExecutorService worker;

    public static void setConfigUrl(String url) {
        configUrl = url;
    }

    public static synchronized void init() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public static void send(Context context, final String key, final Handler handler) {
        init();
        worker.execute(() -> handler.obtainMessage(0, fetch(key)).sendToTarget());
    }

    static String fetch(String key) {
        String base = configUrl;
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String url = base + (base.contains("?") ? "&" : "?") + "key=" + URLEncoder.encode(key, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
