/*
 * Checks the banner ad's listener callbacks: one failure report per load, exposure on attach, a
 * click that follows a deeplink, a click counted without opening anything, and the close control.
 * Events pile up across both loads in one test, so each expected string lists everything said so
 * far.
 */
package com.vivo.mobilead.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.LocalServer;
import com.vivo.ad.banner.BannerAdListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Banner ad callbacks. */
@RunWith(RobolectricTestRunner.class)
public class VivoBannerAdTest {
    /**
     * Each callback is stored as a string, with the error code for failures, so whole sequences
     * compare in one assertion.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private VivoBannerAd banner;

    @Before
    public void setUp() throws Exception {
        LocalServer.resetFileCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new VivoBannerAd(activity, new BannerAdParams.Builder("p").build(), new BannerAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(AdError error) { events.add("failed:" + error.getErrorCode()); }
            public void onAdExposed() { events.add("exposed"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
        });
    }

    /**
     * Returns once at least one event has been added since the call, that is, after this item's
     * ready or failure; a timeout fails the test.
     */
    private void load(String json) throws Exception {
        int before = events.size();
        banner.onLoadSuccess(Collections.singletonList(new AdItem(new JSONObject(json))));
        assertTrue(LocalServer.await(() -> events.size() > before));
    }

    @Test
    public void failuresAreReportedOncePerLoad() {
        banner.onLoadFailed(new AdError(101, "first"));
        banner.onLoadSuccess(Collections.<AdItem>emptyList());
        // Only the first failure, code 101, is reported; the empty list that follows adds nothing.
        assertEquals("[failed:101]", events.toString());
    }

    @Test
    public void shownBannerIsExposedOnceClickedAndClosed() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        try (LocalServer server = new LocalServer(200, LocalServer.PNG)) {
            load("{'adId':'a1','requestId':'r1','linkUrl':'http://127.0.0.1/link','deeplinkUrl':'game://open',"
                    + "'material':{'imageUrls':['" + server.url("/b1.png") + "']}}");
            View adView = banner.getAdView();
            content.addView(adView);
            content.removeView(adView);
            // Attached, removed and attached again, yet only one exposed follows ready: exposure
            // is reported once for each loaded ad.
            content.addView(adView);
            View image = ((ViewGroup) adView).getChildAt(0);
            // the RoundImageView keeps the touch point and reports it with the click
            long now = SystemClock.uptimeMillis();
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
            image.performClick();
            assertEquals("[ready, exposed, click]", events.toString());
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // The first activity started carries the deeplink, not linkUrl, even though both are
            // set.
            assertEquals("game://open", opened.getDataString());

            // a click that the ad's settings count only (areaFlag 1) opens nothing
            load("{'adId':'a2','linkUrl':'http://127.0.0.1/link','clickSettings':{'areaFlag':1},"
                    + "'material':{'imageUrls':['" + server.url("/b2.png") + "']}}");
            image.performClick();
            // Nothing is started, although this ad also has a linkUrl.
            assertNull(shadowOf(activity).getNextStartedActivity());
            ((ViewGroup) adView).getChildAt(1).performClick();
            // Child 1 is the close control: after the second load's ready, exposed and click, its
            // click adds close.
            assertEquals("[ready, exposed, click, ready, exposed, click, close]", events.toString());
            // Closing also removes the banner view from the content view.
            assertNull(adView.getParent());
        }
    }
}
