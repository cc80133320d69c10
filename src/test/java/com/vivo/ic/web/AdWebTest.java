package com.vivo.ic.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.vivo.ad.LocalServer;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ad web page (client, JS bridge, chrome client, file chooser, downloads, URL parsing). Hidden strings are "". */
@RunWith(RobolectricTestRunner.class)
public class AdWebTest {
    private Activity activity;
    private WebConfig web;
    private AdWebViewClient client;

    /** The ad web page as an ad click starts it, with its WebConfig. */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        web = (WebConfig) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        client = (AdWebViewClient) shadowOf(web).getWebViewClient();
    }

    @Before
    public void setUp() {
        open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).setData(Uri.parse("http://127.0.0.1/ad")));
    }

    /** A click on an ad whose target is a link opens the ad web page, which loads it and shows the page title. */
    @Test
    public void adLinkClickOpensTheWebPage() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        VivoBannerAd banner = new VivoBannerAd(game, new BannerAdParams.Builder("p").build(), null);
        try (LocalServer server = new LocalServer(200, LocalServer.PNG)) {
            banner.onLoadSuccess(Collections.singletonList(new AdItem(new JSONObject("{'adId':'a1','linkUrl':"
                    + "'http://127.0.0.1/link','material':{'imageUrls':['" + server.url("/w.png") + "']}}"))));
            View image = ((ViewGroup) banner.getAdView()).getChildAt(0);
            assertTrue(LocalServer.await(() -> ((ImageView) image).getDrawable() != null));
            image.performClick();
        }
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        open(started);
        assertEquals("http://127.0.0.1/link", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Ad page");
        assertEquals("Ad page", activity.getTitle().toString());
    }

    /** Every URL counts as a JS link (prefix ""), but decoding with encoding "" fails, so it goes on as an intent. */
    @Test
    public void pageLinksGoThroughIntents() {
        assertTrue(client.shouldOverrideUrlLoading(web, "http://x"));   // nothing resolves it: swallowed
        assertFalse(client.shouldOverrideUrlLoading(web, "intent:#Intent;Q.a=b;end")); // malformed intent
    }

    /** Bridge calls by method name; results go back as javascript:callback(null, {"": message}). */
    @Test
    public void bridgeDispatchAndResults() {
        client.callBridgeMethod("showToast", "{\"\":\"1\"}", "cb");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration()); // length read from the same key

        client.callBridgeMethod("checkAppInstalled", "{\"\":\"" + activity.getPackageName() + "\"}", "cb");
        assertEquals("javascript:cb(null,{\"\":\"11.0\"})", shadowOf(web).getLastLoadedUrl());
        client.callBridgeMethod("checkAppInstalled", "{\"\":\"no.such.app\"}", "cb");
        assertEquals("javascript:cb(null,{\"\":\"\"})", shadowOf(web).getLastLoadedUrl());

        // failures (no such method, empty params, service name "") report to a null callback: nothing is sent
        client.callBridgeMethod("noSuchMethod", "{}", "cb2");
        client.callBridgeMethod("showToast", "", "cb2");
        client.callBridgeMethod("getNetworkStatus", "{}", "cb2");
        assertEquals("javascript:cb(null,{\"\":\"\"})", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pullRefreshSwitch() {
        client.callBridgeMethod("setPullRefresh", "{\"\":\"\"}", null);
        web.onOverScrolled(0, 0, false, true);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.callBridgeMethod("setPullRefresh", "{\"\":\"off\"}", null);
        web.onOverScrolled(0, 0, false, true);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void closePageFinishesThePage() {
        client.callBridgeMethod("closePage", "{\"\":{}}", "cb");
        assertTrue(activity.isFinishing());
    }

    /** File chooser: every accept type parses to mode 0 (each check on "" matches), the generic pick request 0xf4. */
    @Test
    public void fileChooserAsksForAnyFile() {
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        assertTrue(chrome.onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
            }
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        }));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0xf4, request.requestCode);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_DOCUMENT, request.intent.getFlags());
    }

    /** A page's location request gets the answer that isAllowed gives for its origin. */
    @Test
    public void geolocationFollowsIsAllowed() {
        CustomWebChromeClient chrome = new CustomWebChromeClient(activity) {
            @Override
            protected boolean isAllowed(String url) {
                return url.startsWith("http://127.0.0.1");
            }
        };
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", callback);
        chrome.onGeolocationPermissionsShowPrompt("http://other", callback);
        assertEquals(Arrays.asList("http://127.0.0.1 true false", "http://other false false"), answers);
    }

    /** A full-screen video view is shown once, landscape and full screen; hiding it restores portrait. */
    @Test
    public void customViewFullScreen() {
        CustomWebChromeClient chrome = (CustomWebChromeClient) shadowOf(web).getWebChromeClient();
        final int[] hidden = new int[1];
        WebChromeClient.CustomViewCallback callback = new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0]++;
            }
        };
        View video = new View(activity);
        chrome.onShowCustomView(video, callback);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onShowCustomView(new View(activity), callback); // already showing one
        assertEquals(1, hidden[0]);
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(2, hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void downloadsOpenTheLink() {
        shadowOf(web).getDownloadListener().onDownloadStart("", null, null, null, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/a.apk", null, null, null, 0);
        assertEquals(Uri.parse("http://127.0.0.1/a.apk"), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** URL parsing with the key "" and prefix "": path is the method, the value of "" is both params and callback. */
    @Test
    public void urlParsing() {
        assertEquals("showToast", UrlUtils.getPath("showToast?=%7B%7D"));
        assertEquals("{}", UrlUtils.getParams("showToast?=%7B%7D"));
        assertNull(UrlUtils.getCallbackId("showToast"));
        assertFalse(UrlUtils.isJsUrl(""));
        assertTrue(UrlUtils.isJsUrl("http://x"));
        assertEquals(1, UrlUtils.getUrlType("anything"));
        assertEquals("v", UrlUtils.getJsonString("{\"\":\"v\"}"));
        assertNull(UrlUtils.getJsonString("not json"));
        assertNull(UrlUtils.getJsonString(""));

        RequestInfo info = new RequestInfo();
        info.setContent("c");
        info.setCallbackId("cb");
        assertEquals("{\"\":\"cb\"}", info.toJson().toString()); // all fields under one key: the last put wins
    }
}
