/*
 * A WebView whose constructor turns on JavaScript and DOM storage, installs an AdWebViewClient
 * (given a LinkHandler over this view), a CustomWebChromeClient and a DownloadStarter. setListener
 * hands one WebCallback to both clients, so a single host object hears page and progress events.
 * Pull-to-refresh stays off until setRefreshEnabled(true), since refreshEnabled starts false.
 */
package com.vivo.ic.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 广告网页：配置好页面客户端、JS 桥和下载处理的 WebView，可开关下拉刷新
 */
public class WebConfig extends WebView {
    private final AdWebViewClient webViewClient;
    private final CustomWebChromeClient chromeClient;
    private boolean refreshEnabled;

    public WebConfig(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webViewClient = new AdWebViewClient(context, new LinkHandler(this), this);
        chromeClient = new CustomWebChromeClient(context);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(new DownloadStarter(context));
    }

    /** Hands the host page to both page clients. */
    public void setListener(WebCallback listener) {
        webViewClient.setListener(listener);
        chromeClient.setListener(listener);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    // 在顶部继续下拉时刷新页面
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY is also true at the bottom bound, so scrollY <= 0 limits the reload to
        // overscroll at the top.
        if (refreshEnabled && clampedY && scrollY <= 0) {
            reload();
        }
    }
}
