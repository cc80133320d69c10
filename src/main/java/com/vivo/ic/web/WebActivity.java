package com.vivo.ic.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The ad web page: a WebConfig that loads the link the page was started with (the intent's data). It is the host
 * page of the WebConfig's clients and shows the page title as its own.
 */
public class WebActivity extends Activity implements WebCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebConfig webView = new WebConfig(this);
        webView.setListener(this);
        setContentView(webView);
        Uri link = getIntent().getData();
        if (link != null) {
            webView.loadUrl(link.toString());
        }
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onReceivedError(String url) {
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean handleScheme(String url) {
        return false;
    }

    @Override
    public boolean handleUrl(WebView webView, String url) {
        return false;
    }
}
