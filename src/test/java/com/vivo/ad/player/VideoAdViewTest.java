/*
 * Checks the video ad path and its player view. One test builds the display manager's nested
 * VideoAd by reflection, feeds it one loaded item and expects one FAILED result with nothing
 * attached to the activity. The other tests drive a VideoPlayerView directly and compare
 * everything its callback recorded, as one list, so both order and count matter. setUp resets the
 * file cache and the ad singletons before each test, so a file or manager state left by an earlier
 * test cannot change how this one loads.
 */
package com.vivo.ad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.a.a.a.e_2;
import com.android.gs.mad.GsAdResult;
import com.ralledor.drift.AdDisplayManager;
import com.ralledor.drift.AdResultListener;
import com.ralledor.drift.LocalConfig;
import com.vivo.ad.BaseAd;
import com.vivo.ad.LocalServer;
import com.vivo.ad.model.AdItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The video ad view and its player. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {
    /**
     * Set in a field initializer, so JUnit's new instance for each test method gives every test
     * its own resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A fresh file cache and ad singletons. */
    @Before
    public void setUp() throws Exception {
        LocalServer.resetFileCache();
        LocalConfig.resetSingletons();
    }

    /** A loaded video ad is played in a VideoAdView, which stops at its tag row's blank colour. */
    @Test
    public void videoAdFailsAtTheViewsBlankColour() throws Exception {
        try (LocalServer server = new LocalServer(200, "video bytes".getBytes("UTF-8"))) {
            // The nanoTime in the path makes the URL new on each run, so no file cached earlier
            // can match it and the download must reach the server.
            AdItem item = new AdItem(new JSONObject("{adId:'v1',requestId:'r1',adMarkText:'Ad',"
                    + "material:{imageUrls:['" + server.url("/v" + System.nanoTime() + ".mp4") + "']}}"));
            // Synchronized because the result listener may be called on a thread other than the
            // one where await polls the list.
            List<GsAdResult> results = Collections.synchronizedList(new ArrayList<>());
            // The constructor takes the enclosing AdDisplayManager as its first parameter, as
            // every constructor of a non-static inner class does, so the singleton is passed first
            // below.
            Constructor<?> make = Class.forName("com.ralledor.drift.AdDisplayManager$VideoAd").getDeclaredConstructor(
                    AdDisplayManager.class, Activity.class, String.class, boolean.class, AdResultListener.class);
            // Needed because the nested class's constructor is not reachable from this package.
            make.setAccessible(true);
            BaseAd ad = (BaseAd) make.newInstance(AdDisplayManager.getInstance(), activity, "pos", false,
                    (AdResultListener) results::add);
            ad.onLoadSuccess(Collections.singletonList(item));
            // Waits for the first result before the checks below; a timeout makes assertTrue fail
            // instead of leaving later checks to run on an empty list.
            assertTrue(LocalServer.await(() -> !results.isEmpty()));
            // Exactly one request reached the server: the material was fetched once, and the
            // failure came after that download.
            assertEquals(1, server.requests.size());
            assertEquals(Collections.singletonList(GsAdResult.FAILED), results);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // No child in the content view shows that the failing view never stayed attached to
            // the activity.
            assertEquals(0, content.getChildCount());
        }
    }

    /**
     * Records each callback as one string, including onError's two numbers and message, so a
     * single list comparison checks which calls arrive, their order and their arguments.
     */
    private static VideoPlayCallBack recorder(List<String> calls) {
        return new VideoPlayCallBack() {
            public void onPrepared() { calls.add("prepared"); }
            public void onError(int what, int extra, String msg) { calls.add("error " + what + " " + extra + " " + msg); }
            public void onStart() { calls.add("start"); }
            public void startProgress() { calls.add("progress"); }
            public void onPaused() { calls.add("paused"); }
        };
    }

    /** The player's events reach the view's callback under the names VideoAdView takes them by. */
    @Test
    public void playerEventsReachTheCallback() {
        VideoPlayerView player = new VideoPlayerView(activity);
        List<String> calls = new ArrayList<>();
        player.setVideoPlayCallBack(recorder(calls));
        player.start();
        player.start();
        player.eventListener.a(true, 3);
        player.eventListener.a(false, 3);
        player.pause();
        player.resume();
        player.eventListener.a(true, 3); // ready again after the resume: prepared is told once only
        player.eventListener.a(false, 4);
        player.eventListener.a(new e_2("broken"));
        // Eleven calls on the player give six entries, so the list fixes both which calls are
        // forwarded and which are dropped; the error is reported with codes 0 and 99 and the
        // exception's own message.
        assertEquals(Arrays.asList("start", "progress", "prepared", "progress", "paused", "error 0 99 broken"), calls);
    }

    /** setVideoPath gets no audio manager under the blank service name: it throws and the player is gone. */
    @Test
    public void setVideoPathStopsAtTheBlankServiceName() {
        VideoPlayerView player = new VideoPlayerView(activity);
        List<String> calls = new ArrayList<>();
        player.setVideoPlayCallBack(recorder(calls));
        // After setVideoPath throws, start() reports nothing and getDuration() gives 0, showing
        // that no usable player is left behind.
        assertThrows(NullPointerException.class, () -> player.setVideoPath("/sdcard/v.mp4"));
        player.start();
        assertTrue(calls.isEmpty());
        assertEquals(0, player.getDuration());
    }
}
