/*
 * Builds a VivoSplashAd whose request cannot succeed and checks, under Robolectric's paused main
 * looper, that its listener hears onNoAD exactly once with error code 101, even after the looper
 * clock runs past the fetch timeout.
 */
package com.vivo.mobilead.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.request.AdRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The splash ad settles once, so the splash opens the game screen once. */
@RunWith(RobolectricTestRunner.class)
public class VivoSplashAdTest {

    /** A failed request tells onNoAD and cancels the fetch timeout (which would tell it again). */
    @Test
    public void failedRequestSettlesBeforeTheTimeout() throws Exception {
        // With no server URL set, the request takes the failing path under test.
        AdRequests.setServerUrl(null);
        List<AdError> noAd = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new VivoSplashAd(activity, new SplashAdListener() {
            public void onADPresent() {
            }

            public void onADClicked() {
            }

            public void onADDismissed() {
            }

            public void onNoAD(AdError error) {
                noAd.add(error);
            }
        }, new SplashAdParams.Builder("pos").build());
        // Polls up to 250 times, sleeping 20 ms of real time (about 5 s in all) and draining the
        // main looper each pass, so work finished off the main thread can deliver its onNoAD.
        for (int i = 0; i < 250 && noAd.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing 3100 ms of looper time lets any pending timeout fire, so the count of one
        // below shows it was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, noAd.size());
        assertEquals(101, noAd.get(0).getErrorCode());
    }
}
