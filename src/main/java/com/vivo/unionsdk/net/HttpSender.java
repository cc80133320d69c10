package com.vivo.unionsdk.net;

import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.http.HttpErrorResult;
import com.vivo.unionsdk.http.HttpResponseListener;
import com.vivo.unionsdk.http.HttpResult;
import com.vivo.unionsdk.http.ResponseParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Posts form parameters to the report server and hands the answer to a listener. Runs on the caller's thread.
 * The server address is a setting (setServerAddress); a relative url is joined to it. With none set such a url is
 * malformed and the listener gets HttpErrorResult(0), as in HttpPostTask.
 */
public final class HttpSender {
    private static volatile String serverAddress;

    private HttpSender() {
    }

    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public static void send(String url, Map<String, String> params, HttpResponseListener listener, ResponseParser parser) {
        String target = url == null ? "" : url;
        if (serverAddress != null && !target.startsWith("http")) {
            target = serverAddress + target;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(buildQuery(params).getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (listener == null) {
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onResult(new HttpErrorResult(2));
                return;
            }
            HttpResult result;
            try {
                InputStream in = conn.getInputStream();
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                String body = scanner.hasNext() ? scanner.next() : "";
                scanner.close();
                result = (parser != null ? parser : new ResponseParser()).parse(new JSONObject(body));
            } catch (Exception e) {
                result = new HttpErrorResult(1);
            }
            listener.onResult(result);
        } catch (MalformedURLException e) {
            Logger.e("HttpSender", "bad url: " + target, e);
            if (listener != null) {
                listener.onResult(new HttpErrorResult(0));
            }
        } catch (Exception e) {
            Logger.e("HttpSender", "post failed: " + target, e);
            if (listener != null) {
                listener.onResult(new HttpErrorResult(0));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String buildQuery(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue();
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            }
        }
        return sb.toString();
    }
}
