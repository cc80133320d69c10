package com.ralledor.drift;

import static com.vivo.ad.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.android.gs.mad.GsAdResult;
import com.vivo.ad.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game screen's ad schedule (AdManager.refreshTask, retryTask and their callbacks). */
@RunWith(RobolectricTestRunner.class)
public class AdScheduleTest {

    @Before
    public void reset() throws Exception {
        LocalConfig.resetSingletons();
    }

    @After
    public void tearDown() {
        NativeBridge.setConfigUrl(null);
    }

    /**
     * The game screen starts both tasks; with a configuration that names no ids the native ad gets
     * NO_CONFIG and the video ad FAILED, which falls back to a reward ad and stops the retries, while the
     * native ad refresh goes on; a refresh within 2 s of the last one asks for nothing.
     */
    @Test
    public void gameScreenRunsTheSchedule() throws Exception {
        try (LocalServer config = new LocalServer(200, "{\"\":\"\"}".getBytes())) {
            NativeBridge.setConfigUrl(config.url("/config"));
            UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            AdManager manager = AdManager.getInstance();
            assertEquals(game, manager.activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
            // native ad, video ad, and the reward ad that the failed video ad falls back to
            assertTrue(await(() -> config.requests.size() >= 3));
            assertEquals(3, config.requests.size());
            assertTrue(manager.refreshHandler.hasCallbacks(manager.refreshTask));
            assertFalse(manager.adHandler.hasCallbacks(manager.retryTask));

            Field last = AdManager.class.getDeclaredField("lastRequestTime");
            last.setAccessible(true);
            last.setLong(manager, System.currentTimeMillis());
            manager.refreshTask.run();
            List<GsAdResult> marker = new ArrayList<>();
            AdHelper.showBannerAd(game, manager.layout, marker::add, "");
            assertTrue(await(() -> !marker.isEmpty()));
            assertEquals(GsAdResult.NO_CONFIG, marker.get(0));
            assertEquals("the refresh within 2 s asked again", 4, config.requests.size());
        }
    }

    /** Retry later on UNAVAILABLE, stop on DISABLED or CLOSED; FAILED falls back to another ad kind. */
    @Test
    public void callbacksRetryStopAndFallBack() throws Exception {
        AdManager manager = AdManager.getInstance();
        manager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.layout = new LinearLayout(manager.activity);
        InterstitialCallback video = new InterstitialCallback(manager);

        video.onResult(GsAdResult.UNAVAILABLE);
        assertTrue(manager.adHandler.hasCallbacks(manager.retryTask));
        video.onResult(GsAdResult.DISABLED);
        assertFalse(manager.adHandler.hasCallbacks(manager.retryTask));
        video.onResult(GsAdResult.UNAVAILABLE);
        video.onResult(GsAdResult.CLOSED);
        assertFalse(manager.adHandler.hasCallbacks(manager.retryTask));

        try (LocalServer config = new LocalServer(200, "{\"\":\"\"}".getBytes())) {
            NativeBridge.setConfigUrl(config.url("/config"));
            video.onResult(GsAdResult.FAILED);                        // a reward ad instead
            new RewardAdCallback(manager).onResult(GsAdResult.FAILED); // a banner instead
            assertTrue(await(() -> config.requests.size() == 2));
        }
    }
}
