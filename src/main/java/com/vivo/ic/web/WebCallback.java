/*
 * Events a host receives about a page load (start, finish, error, progress and title), plus two
 * boolean-returning hooks given a url.
 */
package com.vivo.ic.web;

import android.webkit.WebView;

/**
 * 页面加载状态回调，宿主页面通过 setListener 设置
 */
public interface WebCallback {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(String url);

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    boolean handleScheme(String url);

    boolean handleUrl(WebView webView, String url);
}
