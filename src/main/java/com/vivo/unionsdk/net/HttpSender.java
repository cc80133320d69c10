package com.vivo.unionsdk.net;

import com.vivo.unionsdk.http.HttpPostTask;
import com.vivo.unionsdk.http.HttpResponseListener;
import com.vivo.unionsdk.http.ResponseParser;

import java.util.HashMap;

/**
 * Hands report posts to HttpPostTask. The server address is a setting (setServerAddress); a relative url is joined
 * to it. With none set such a url is malformed and HttpPostTask answers HttpErrorResult(0).
 */
public final class HttpSender {
    private static volatile String serverAddress;

    private HttpSender() {
    }

    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public static void send(String url, HashMap<String, String> params, HttpResponseListener listener, ResponseParser parser) {
        String target = url == null ? "" : url;
        if (serverAddress != null && !target.startsWith("http")) {
            target = serverAddress + target;
        }
        new HttpPostTask(params, target, listener, parser).execute();
    }
}
