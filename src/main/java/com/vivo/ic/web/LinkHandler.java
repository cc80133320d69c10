/*
 * Each open call replaces the stored request with one parsed from the message by UrlUtils. It then
 * forwards the name, content and callback id to the WebConfig's client, but only when that client
 * is an AdWebViewClient; otherwise nothing further happens. send replies by loading a javascript:
 * url on the same WebConfig.
 */
package com.vivo.ic.web;

import android.text.TextUtils;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JS 桥：把页面发来的链接解析为请求，交给页面客户端的 JsApiHandler 执行，并把结果回传给页面脚本
 */
public class LinkHandler {
    private final WebConfig webView;
    private final Map<String, ActionHandler> actionHandlers = new HashMap<>();
    private RequestInfo request;

    public LinkHandler(WebConfig webView) {
        this.webView = webView;
    }

    /**
     * 链接的路径为方法名，查询参数分别为参数 JSON 与回调名
     */
    public void open(String message) {
        request = new RequestInfo();
        request.setSource(message);
        request.setName(UrlUtils.getPath(message));
        request.setContent(UrlUtils.getParams(message));
        String callbackId = UrlUtils.getCallbackId(message);
        request.setCallbackId(callbackId);
        WebViewClient client = webView.getWebViewClient();
        if (client instanceof AdWebViewClient) {
            ((AdWebViewClient) client).callBridgeMethod(request.getName(), request.getContent(), callbackId);
        }
    }

    public void close() {
        // Only the stored request is dropped; a later open builds a new one regardless.
        request = null;
    }

    /**
     * 调用页面脚本的回调：callback(error, data)
     */
    public void send(String callbackId, String error, String data) {
        // A null or empty callback id sends nothing.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        // error is quoted as a JS string, while data is inserted as raw script text, so data must
        // already be valid JSON or script; for example, send("cb", null, "{}") loads
        // javascript:cb(null,{}).
        webView.loadUrl("javascript:" + callbackId + "(" + (error == null ? "null" : JSONObject.quote(error))
                + "," + (data == null ? "null" : data) + ")");
    }

    public ActionHandler getActionHandler(String action) {
        return actionHandlers.get(action);
    }
}
