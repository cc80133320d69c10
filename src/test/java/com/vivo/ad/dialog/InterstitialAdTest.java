package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.LocalServer;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.util.FileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The interstitial ad's load path and its show() into an AdDialog. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final List<String> events = new ArrayList<>();
    private InterstitialAdImpl ad;

    @Before
    public void setUp() throws Exception {
        LocalServer.resetFileCache();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new InterstitialAdImpl(activity, new InterstitialAdParams.Builder("p").build(), new InterstitialAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(AdError error) { events.add("failed:" + error.getErrorCode() + ":" + error.getRequestId()); }
            public void onAdShow() { events.add("show"); }
            public void onAdExposed() { events.add("exposed"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
        });
    }

    private static AdItem item(String imageUrl) throws Exception {
        return new AdItem(new JSONObject("{adId:'a1',requestId:'r1',adType:1,style:1,"
                + "material:{title:'T',description:'D',imageUrls:['" + imageUrl + "']},"
                + "buttons:[{showFlag:1}],clickSettings:{buttonFlag:0,areaFlag:1}}"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loaded material makes the ad ready and keeps it ready; show() then stops at the dialog's blank colour. */
    @Test
    public void loadedAdStaysReadyAndShowStopsAtTheBlankColour() throws Exception {
        try (LocalServer server = new LocalServer(200, LocalServer.PNG)) {
            String url = server.url("/i" + System.nanoTime() + ".png");
            ad.onLoadSuccess(Collections.singletonList(item(url)));
            assertTrue(LocalServer.await(() -> !events.isEmpty()));
            assertEquals("[ready]", events.toString());
            assertTrue(new File(FileUtil.getCachedFilePath(url)).exists());
            // a later failed load still has the loaded ad to show
            ad.onLoadFailed(new AdError(101, "x"));
            idle();
            assertEquals("[ready, ready]", events.toString());
            // AdDialog's container background is Color.parseColor(""): no dialog is made or shown
            assertThrows(StringIndexOutOfBoundsException.class, ad::show);
            idle();
            assertEquals("[ready, ready]", events.toString());
        }
    }

    @Test
    public void showOfAnUndecodableImageFailsWith105() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does: no bitmap from text
        try (LocalServer server = new LocalServer(200, "not an image".getBytes("UTF-8"))) {
            ad.onLoadSuccess(Collections.singletonList(item(server.url("/i" + System.nanoTime()))));
            assertTrue(LocalServer.await(() -> !events.isEmpty()));
            ad.show();
            assertTrue(LocalServer.await(() -> events.size() == 2));
            assertEquals("[ready, failed:105:r1]", events.toString());
        }
    }

    /** One failure is told per load: a second within it is dropped; closing or loading again re-arms it. */
    @Test
    public void failuresAreReportedOnceUntilClosedOrLoadedAgain() throws Exception {
        ad.onLoadSuccess(Collections.<AdItem>emptyList());
        idle();
        assertEquals("[failed:108:null]", events.toString());
        ad.onLoadFailed(new AdError(101, "x"));
        idle();
        assertEquals(1, events.size());
        ad.onAdClosed();
        try (LocalServer missing = new LocalServer(404, new byte[0])) {
            ad.onLoadSuccess(Collections.singletonList(item(missing.url("/gone.png"))));
            assertTrue(LocalServer.await(() -> events.size() == 3));
            assertEquals("[failed:108:null, close, failed:106:r1]", events.toString());
        }
        ad.load(); // no ad server is set: the new load fails too, and is told
        assertTrue(LocalServer.await(() -> events.size() == 4));
        assertEquals("failed:101:null", events.get(3));
    }
}
