package com.ralledor.drift;

import static com.vivo.ad.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.android.gs.mad.GsAdResult;
import com.vivo.ad.LocalServer;
import com.vivo.ad.model.AdItem;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Ads on request through AdHelper, and ToastResultCallback. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        LocalConfig.resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        NativeBridge.setConfigUrl(null);
    }

    /** Asks for an interstitial, banner, native, video and reward ad; each one's results once it has one. */
    private List<List<GsAdResult>> askForEachAdKind() throws Exception {
        LinearLayout parent = new LinearLayout(activity);
        List<List<GsAdResult>> results = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            results.add(new ArrayList<>());
        }
        AdHelper.showInterstitialAd(activity, results.get(0)::add, "");
        AdHelper.showBannerAd(activity, parent, results.get(1)::add, "");
        AdHelper.showNativeAd(activity, parent, results.get(2)::add, "");
        AdHelper.showVideoAd(activity, results.get(3)::add, "");
        AdHelper.showRewardAd(activity, results.get(4)::add, "");
        assertTrue(await(() -> results.stream().allMatch(r -> !r.isEmpty())));
        return results;
    }

    /** With no configuration address each kind of ad tells its own "nothing to show" result. */
    @Test
    public void eachAdKindWithoutConfiguration() throws Exception {
        List<List<GsAdResult>> results = askForEachAdKind();
        GsAdResult none = GsAdResult.NO_CONFIG;
        GsAdResult failed = GsAdResult.FAILED;
        assertEquals(Arrays.asList(Arrays.asList(none), Arrays.asList(none), Arrays.asList(none),
                Arrays.asList(failed), Arrays.asList(failed)), results);
        AdHelper.closeAd();
        AdHelper.destroyBanner();
    }

    /**
     * The delays are 5-7 s until a configuration sets them. Every configured value is read under the
     * one key "", so a number there is both the delays and the id list; that list splits into single
     * characters with no type part, which every kind of ad answers with FAILED.
     */
    @Test
    public void configuredDelaysAndUnreadableIds() throws Exception {
        int interval = AdHelper.randomInterval();
        int timeout = AdHelper.randomTimeout();
        assertTrue(interval >= 5000 && interval < 7000 && timeout >= 5000 && timeout < 7000);
        assertEquals(interval, AdHelper.randomInterval());

        List<List<GsAdResult>> results;
        try (LocalServer config = new LocalServer(200, "{\"\":9000}".getBytes())) {
            NativeBridge.setConfigUrl(config.url("/config"));
            results = askForEachAdKind();
        }
        assertEquals(9000, AdHelper.randomInterval());
        assertEquals(9000, AdHelper.randomTimeout());
        List<GsAdResult> failed = Arrays.asList(GsAdResult.FAILED);
        assertEquals(Arrays.asList(failed, failed, failed, failed, failed), results);
    }

    /** A banner joins the game's layout only once it is loaded: a failed load leaves nothing there. */
    @Test
    public void bannerJoinsTheLayoutOnlyOnceLoaded() throws Exception {
        LocalServer.resetFileCache();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        List<GsAdResult> results = new ArrayList<>();
        AdDisplayManager manager = AdDisplayManager.getInstance();
        manager.showBannerAd(activity, "p", false, false, true, layout, results::add);
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(0, layout.getChildCount());
        try (LocalServer server = new LocalServer(200, LocalServer.PNG)) {
            manager.bannerAd.onLoadSuccess(Collections.singletonList(new AdItem(new JSONObject(
                    "{'adId':'a1','material':{'imageUrls':['" + server.url("/b.png") + "']}}"))));
            assertTrue(await(() -> layout.getChildCount() == 1));
        }
        assertEquals(Arrays.asList(GsAdResult.FAILED, GsAdResult.SHOWN), results);
        AdHelper.destroyBanner();
        assertEquals(0, layout.getChildCount());
    }

    /** FAILED (as NO_CONFIG) shows a toast; every result is passed on, also without a listener. */
    @Test
    public void toastResultCallback() {
        List<GsAdResult> passed = new ArrayList<>();
        ToastResultCallback callback = new ToastResultCallback(AdManager.getInstance(), activity, passed::add);
        callback.onResult(GsAdResult.SHOWN);
        assertEquals(0, ShadowToast.shownToastCount());
        callback.onResult(GsAdResult.FAILED);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList(GsAdResult.SHOWN, GsAdResult.FAILED), passed);
        new ToastResultCallback(AdManager.getInstance(), activity, null).onResult(GsAdResult.FAILED);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
