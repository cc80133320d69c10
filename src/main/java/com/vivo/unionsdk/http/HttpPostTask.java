package com.vivo.unionsdk.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.request.RequestUtils;
import com.vivo.unionsdk.ParamUtil;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpPostTask extends AsyncTask {
    private HashMap params;

    private HttpResponseListener listener;

    private String url;

    private ResponseParser parser;

    public HttpPostTask(HashMap params, String url, HttpResponseListener listener, ResponseParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
    }

    protected Object doInBackground(Object[] args) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            httpURLConnection.setRequestMethod(Utf8XorDecoder.decode("", ""));
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            if (params != null) {
                String key = null, value = null;
                String[] pair = ParamUtil.firstPair(params);
                if (pair.length > 1) {
                    key = pair[0];
                    value = pair[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    params.put(key, value);
                PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
                printWriter.write(buildQuery(params, Utf8XorDecoder.decode("", "")));
                printWriter.flush();
            }
            if (httpURLConnection.getResponseCode() == 200 && listener != null) {
                try {
                    HttpResult result = parser.parse(new JSONObject(new String(RequestUtils.readAllBytes(httpURLConnection.getInputStream()))));
                    listener.onResult(result);
                } catch (Exception exception) {
                    listener.onResult(new HttpErrorResult(1));
                }
            } else if (listener != null) {
                listener.onResult(new HttpErrorResult(2));
            }
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
            if (listener != null)
                listener.onResult(new HttpErrorResult(0));
        } catch (Exception exception) {
            exception.printStackTrace();
            if (listener != null)
                listener.onResult(new HttpErrorResult(0));
        } finally {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
        return null;
    }

    private String buildQuery(Map map, String charset) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                stringBuilder.append(URLEncoder.encode((String)entry.getKey(), charset));
                stringBuilder.append('=');
                String value = (String)entry.getValue();
                stringBuilder.append((value == null) ? "" : URLEncoder.encode(value, charset));
                stringBuilder.append('&');
            }
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            return null;
        }
        return stringBuilder.toString();
    }
}
