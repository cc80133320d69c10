package com.vivo.ic.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralledor.drift.Utf8XorDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AdWebViewClient extends WebViewClient {

    // URL scheme -> package that should handle it
    static final HashMap<String, String> schemeMap = new HashMap<String, String>() {
        {
            put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        }
    };

    private Context context;
    private JsApiHandler jsBridge;
    private WebCallback listener;
    private LinkHandler linkHandler;
    public static final Pattern urlPattern = Pattern.compile(Utf8XorDecoder.decode("", ""));

    public AdWebViewClient(Context context, LinkHandler linkHandler, WebConfig webConfig) {
        this.context = context;
        this.linkHandler = linkHandler;
        this.jsBridge = createJsBridge();
        this.jsBridge.init(context, webConfig);
        this.jsBridge.setCallback(linkHandler);
    }

    private InputStream compressBitmap(Bitmap bitmap, int quality, String url) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(getCompressFormat(url), quality, stream);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(stream.toByteArray());
        try {
            stream.close();
            return inputStream;
        } catch (IOException e) {
            e.printStackTrace();
            return inputStream;
        }
    }

    private boolean canHandleIntent(Intent intent) {
        List queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (queryIntentActivities == null || queryIntentActivities.size() == 0) {
            return false;
        }
        Iterator it = queryIntentActivities.iterator();
        while (it.hasNext()) {
            IntentFilter intentFilter = ((ResolveInfo) it.next()).filter;
            if (intentFilter != null && intentFilter.countDataAuthorities() != 0 && intentFilter.countDataPaths() != 0) {
                return true;
            }
        }
        return false;
    }

    protected Bitmap.CompressFormat getCompressFormat(String url) {
        return Bitmap.CompressFormat.JPEG;
    }

    protected Bitmap loadCachedBitmap(String url, String method, Map<String, String> headers) {
        return null;
    }

    protected JsApiHandler createJsBridge() {
        return new JsApiHandler() {
            public void onBridgeEvent(String paramsJson, String callback) {
            }

            public void onBridgeError(String paramsJson, String callback) {
            }
        };
    }

    final Object callBridgeMethod(String methodName, String paramsJson, String callbackId) {
        try {
            Method method = this.jsBridge.getClass().getMethod(methodName, new Class[]{String.class, String.class});
            Object[] args = new Object[2];
            args[0] = paramsJson;
            if (TextUtils.isEmpty(callbackId)) {
                callbackId = "";
            }
            args[1] = callbackId;
            return method.invoke(this.jsBridge, args);
        } catch (Exception e) {
            e.printStackTrace();
            this.jsBridge.sendResult(false, e.getMessage(), null);
            return null;
        }
    }

    public void setListener(WebCallback webCallback) {
        this.listener = webCallback;
    }

    final String getTargetPackage(String url) {
        try {
            String scheme = Uri.parse(url).getScheme();
            HashMap<String, String> map = getSchemeMap();
            if (map.containsKey(scheme)) {
                return map.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected String getMimeType(String url, String method, Map<String, String> headers) {
        return Utf8XorDecoder.decode("", "");
    }

    protected HashMap<String, String> getSchemeMap() {
        return schemeMap;
    }

    protected String getEncoding(String url, String method, Map<String, String> headers) {
        return Utf8XorDecoder.decode("", "");
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (this.listener != null) {
            this.listener.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        if (this.listener != null) {
            this.listener.onPageStarted(url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Log.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + errorCode);
        if (this.listener != null) {
            this.listener.onReceivedError(failingUrl);
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Bitmap loadCachedBitmap = loadCachedBitmap(webResourceRequest.getUrl().toString(), webResourceRequest.getMethod(), webResourceRequest.getRequestHeaders());
        if (loadCachedBitmap != null) {
            return new WebResourceResponse(getMimeType(webResourceRequest.getUrl().toString(), webResourceRequest.getMethod(), webResourceRequest.getRequestHeaders()), getEncoding(webResourceRequest.getUrl().toString(), webResourceRequest.getMethod(), webResourceRequest.getRequestHeaders()), compressBitmap(loadCachedBitmap, 100, webResourceRequest.getUrl().toString()));
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Bitmap loadCachedBitmap = loadCachedBitmap(url, null, null);
        if (loadCachedBitmap != null) {
            return new WebResourceResponse(getMimeType(url, null, null), getEncoding(url, null, null), compressBitmap(loadCachedBitmap, 100, url));
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + url);
        if (linkHandler != null && UrlUtils.isJsUrl(url)) {
            try {
                String jsMessage = URLDecoder.decode(url, Utf8XorDecoder.decode("", ""));
                this.linkHandler.open(jsMessage);
                this.linkHandler.close();
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (this.listener != null && this.listener.handleScheme(url)) {
            return true;
        }
        if (this.listener != null && this.listener.handleUrl(webView, url)) {
            return true;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e2) {
            Log.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + url + Utf8XorDecoder.decode("", "") + e2.getMessage());
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        if (urlPattern.matcher(url).matches() && !canHandleIntent(intent)) {
            return false;
        }
        if (this.context.getPackageManager().resolveActivity(intent, 0) == null) {
            return true;
        }
        try {
            String targetPackage = getTargetPackage(url);
            if (!(intent == null || TextUtils.isEmpty(targetPackage))) {
                intent.setPackage(targetPackage);
            }
            if (((Activity) this.context).startActivityIfNeeded(intent, -1)) {
                return true;
            }
        } catch (Exception e3) {
            Log.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        }
        return false;
    }
}
