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
import com.vivo.mobilead.manager.SettingsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 6 (show): an interstitial ad, once loaded, is shown in its AdDialog. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdImplTest {
    private final List<String> events = new ArrayList<>();
    private final List<AdError> errors = new ArrayList<>();

    /**
     * Loads an ad whose image the server answers with the given bytes; returns it once ready. The file cache,
     * when first made, wipes its folder on a pool thread unless its expiry stamp (hidden key "") is recent:
     * that would race with this download, so the stamp is set first.
     */
    private InterstitialAdImpl loadAd(LocalServer server) throws Exception {
        SettingsManager.getInstance().putLong("", System.currentTimeMillis());
        JSONObject json = new JSONObject("{adId:'a1',requestId:'r1',adType:1,style:1,"
                + "material:{title:'T',description:'D',imageUrls:['" + server.url("/i" + System.nanoTime()) + "']},"
                + "buttons:[{showFlag:1}],clickSettings:{buttonFlag:0,areaFlag:1}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdImpl ad = new InterstitialAdImpl(activity, new InterstitialAdParams.Builder("pos").build(),
                new InterstitialAdListener() {
                    public void onAdReady() { events.add("ready"); }
                    public void onAdFailed(AdError error) { events.add("failed"); errors.add(error); }
                    public void onAdShow() { events.add("show"); }
                    public void onAdExposed() { events.add("exposed"); }
                    public void onAdClick() { events.add("click"); }
                    public void onAdClose() { events.add("close"); }
                });
        ad.onLoadSuccess(Collections.singletonList(new AdItem(json)));
        assertTrue(LocalServer.await(() -> !events.isEmpty()));
        assertEquals("[ready]", events.toString());
        return ad;
    }

    @Test
    public void showStopsAtTheDialogsBlankColour() throws Exception {
        try (LocalServer server = new LocalServer(200, LocalServer.PNG)) {
            InterstitialAdImpl ad = loadAd(server);
            // AdDialog's container background is Color.parseColor(""): no dialog is made or shown
            assertThrows(StringIndexOutOfBoundsException.class, ad::show);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[ready]", events.toString());
        }
    }

    @Test
    public void showOfAnUndecodableImageFailsWith105() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does: no bitmap from text
        try (LocalServer server = new LocalServer(200, "not an image".getBytes("UTF-8"))) {
            InterstitialAdImpl ad = loadAd(server);
            ad.show();
            assertTrue(LocalServer.await(() -> events.size() == 2));
            assertEquals("[ready, failed]", events.toString());
            assertEquals(105, errors.get(0).getErrorCode());
            assertEquals("r1", errors.get(0).getRequestId());
        }
    }
}
