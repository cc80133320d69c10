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

    private InputStream compressBitmap(Bitmap bitmap, int quality, String str) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(getCompressFormat(str), quality, stream);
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

    protected Bitmap.CompressFormat getCompressFormat(String str) {
        return Bitmap.CompressFormat.JPEG;
    }

    protected Bitmap loadCachedBitmap(String str, String str2, Map<String, String> map) {
        return null;
    }

    protected JsApiHandler createJsBridge() {
        return new JsApiHandler() {
            public void onBridgeEvent(String str, String str2) {
            }

            public void onBridgeError(String str, String str2) {
            }
        };
    }

    final Object callBridgeMethod(String str, String str2, String str3) {
        try {
            Method method = this.jsBridge.getClass().getMethod(str, new Class[]{String.class, String.class});
            Object obj = this.jsBridge;
            Object[] objArr = new Object[2];
            objArr[0] = str2;
            if (TextUtils.isEmpty(str3)) {
                str3 = "";
            }
            objArr[1] = str3;
            return method.invoke(obj, objArr);
        } catch (Exception e) {
            e.printStackTrace();
            this.jsBridge.sendResult(false, e.getMessage(), null);
            return null;
        }
    }

    public void setListener(WebCallback webCallback) {
        this.listener = webCallback;
    }

    final String getTargetPackage(String str) {
        try {
            String scheme = Uri.parse(str).getScheme();
            HashMap map = getSchemeMap();
            if (map.containsKey(scheme)) {
                return (String) map.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected String getMimeType(String str, String str2, Map<String, String> map) {
        return Utf8XorDecoder.decode("", "");
    }

    protected HashMap<String, String> getSchemeMap() {
        return schemeMap;
    }

    protected String getEncoding(String str, String str2, Map<String, String> map) {
        return Utf8XorDecoder.decode("", "");
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        if (this.listener != null) {
            this.listener.onPageFinished(str);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        if (this.listener != null) {
            this.listener.onPageStarted(str);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        Log.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + i);
        if (this.listener != null) {
            this.listener.onReceivedError(str2);
        }
        super.onReceivedError(webView, i, str, str2);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Bitmap loadCachedBitmap = loadCachedBitmap(webResourceRequest.getUrl().toString(), webResourceRequest.getMethod(), webResourceRequest.getRequestHeaders());
        if (loadCachedBitmap != null) {
            return new WebResourceResponse(getMimeType(webResourceRequest.getUrl().toString(), webResourceRequest.getMethod(), webResourceRequest.getRequestHeaders()), getEncoding(webResourceRequest.getUrl().toString(), webResourceRequest.getMethod(), webResourceRequest.getRequestHeaders()), compressBitmap(loadCachedBitmap, 100, webResourceRequest.getUrl().toString()));
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    @TargetApi(11)
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        Bitmap loadCachedBitmap = loadCachedBitmap(str, null, null);
        if (loadCachedBitmap != null) {
            return new WebResourceResponse(getMimeType(str, null, null), getEncoding(str, null, null), compressBitmap(loadCachedBitmap, 100, str));
        }
        return super.shouldInterceptRequest(webView, str);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Log.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + str);
        if (linkHandler != null && UrlUtils.isJsUrl(str)) {
            try {
                String jsMessage = URLDecoder.decode(str, Utf8XorDecoder.decode("", ""));
                this.linkHandler.open(jsMessage);
                this.linkHandler.close();
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (this.listener != null && this.listener.handleScheme(str)) {
            return true;
        }
        if (this.listener != null && this.listener.handleUrl(webView, str)) {
            return true;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e2) {
            Log.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + str + Utf8XorDecoder.decode("", "") + e2.getMessage());
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        if (urlPattern.matcher(str).matches() && !canHandleIntent(intent)) {
            return false;
        }
        if (this.context.getPackageManager().resolveActivity(intent, 0) == null) {
            return true;
        }
        try {
            String targetPackage = getTargetPackage(str);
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
