/*
 * Drives AdDisplayManager.NativeAdBinder directly, feeding it test-double ads through onADLoaded
 * and onNoAD, and checks the view it adds to the activity's content frame, the manager's
 * bannerContainer field and the GsAdResult values passed to the callback. Each test gets a new
 * activity and, after the singletons are reset, a new AdDisplayManager, so content starts empty
 * and bannerContainer null. The results list gathers every callback result in order, across all
 * binders made within a test. Clicks, closes and the timed dismissal are driven through the views
 * and Robolectric's main looper.
 */
package com.ralledor.drift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gs.mad.GsAdResult;
import com.ralledor.drift.res.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** AdDisplayManager.NativeAdBinder binds a loaded native ad into native_ad_layout over the screen. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    private Activity activity;
    private ViewGroup content;
    private AdDisplayManager manager;
    private final List<GsAdResult> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must come before getInstance, or the manager could be one left by another test with its
        // bannerContainer still set.
        LocalConfig.resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        manager = AdDisplayManager.getInstance();
    }

    /** The listener as AdDisplayManager.showNativeAd makes it. */
    private AdDisplayManager.NativeAdBinder listener(boolean dismissAfterShow) {
        // Each call makes a new binder around the same manager, activity, content and results
        // list, so successive loads in a test act on shared state.
        return new AdDisplayManager.NativeAdBinder(manager, activity, R.layout.native_ad_layout, content, R.id.native_ad_container,
                R.id.native_ad_icon, R.id.native_ad_title, R.id.native_ad_desc, R.id.native_ad_close, results::add,
                R.id.native_ad_container, "pos", dismissAfterShow, R.string.native_ad_download_hint,
                R.id.native_ad_image, R.id.native_ad_label);
    }

    @Test
    public void shownAdReplacesTheLastAndIsClickedAndClosed() {
        Ad first = new Ad("first", NativeResponse.AD_TYPE_WEBSITE, 0);
        Ad web = new Ad("web", NativeResponse.AD_TYPE_WEBSITE, 0);
        // The second binder's view must replace the first one's, leaving one child, and only the
        // list's first entry (web) is shown.
        listener(false).onADLoaded(Arrays.asList(first));
        listener(false).onADLoaded(Arrays.asList(web, first));
        assertEquals(1, content.getChildCount());
        View ad = content.getChildAt(0);
        assertSame(ad, manager.bannerContainer);
        assertEquals("web", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("web desc", ((TextView) ad.findViewById(R.id.native_ad_desc)).getText().toString());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_label).getVisibility());
        // The shown ad gets exactly one exposure report when it is bound.
        assertEquals(1, web.exposures);

        ad.performClick();
        assertEquals(1, web.clicks);
        // A click on a website ad shows no toast; the download hint is only for app ads.
        assertEquals(0, ShadowToast.shownToastCount());
        ad.findViewById(R.id.native_ad_close).performClick();
        // Closing removes the view and clears bannerContainer; results then hold one SHOWN per
        // load, then CLICKED and CLOSED.
        assertEquals(0, content.getChildCount());
        assertNull(manager.bannerContainer);
        assertEquals(Arrays.asList(GsAdResult.SHOWN, GsAdResult.SHOWN, GsAdResult.CLICKED, GsAdResult.CLOSED), results);
    }

    /** A click on an app ad whose app is not installed also shows the download hint. */
    @Test
    public void appAdClickHintsDownloadUnlessInstalled() {
        // With appStatus 1 the click shows no toast, while appStatus 0 in the next load gets the
        // download hint.
        listener(false).onADLoaded(Arrays.asList(new Ad("installed", NativeResponse.AD_TYPE_APP, 1)));
        content.getChildAt(0).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        listener(false).onADLoaded(Arrays.asList(new Ad("app", NativeResponse.AD_TYPE_APP, 0)));
        content.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.native_ad_download_hint), ShadowToast.getTextOfLatestToast());
        // AdHelper.closeAd removes the ad through the shared manager, and adds no CLOSED result,
        // as the expected list shows.
        AdHelper.closeAd();
        assertEquals(0, content.getChildCount());
        assertEquals(Arrays.asList(GsAdResult.SHOWN, GsAdResult.CLICKED, GsAdResult.SHOWN, GsAdResult.CLICKED), results);
    }

    /** No ad: from the loader, or an empty list. */
    @Test
    public void noAdFails() {
        // An empty list is handled like onNoAD: FAILED, and no view is added.
        listener(false).onADLoaded(Collections.emptyList());
        listener(false).onNoAD(new AdError(101, "no ad"));
        assertEquals(Arrays.asList(GsAdResult.FAILED, GsAdResult.FAILED), results);
        assertEquals(0, content.getChildCount());
    }

    /** With dismissAfterShow the ad goes after the configured seconds, 5 when none is set. */
    @Test
    public void shownAdDismissesItselfAfterTheDelay() {
        listener(true).onADLoaded(Arrays.asList(new Ad("web", NativeResponse.AD_TYPE_WEBSITE, 0)));
        // 4900 ms is just under the 5 s default; the next 200 ms crosses it, so by 5100 ms the
        // view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, content.getChildCount());
        assertNull(manager.bannerContainer);
    }

    /** A loaded native ad (test double of the ad SDK's NativeResponse). */
    private static final class Ad implements NativeResponse {
        final String title;
        final int type;
        final int appStatus;
        /**
         * Counters the tests read after binding and clicking.
         */
        int exposures;
        int clicks;

        Ad(String title, int type, int appStatus) {
            this.title = title;
            this.type = type;
            this.appStatus = appStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return title + " desc";
        }

        public String getIconUrl() {
            return "";
        }

        public String getImgUrl() {
            return "";
        }

        public String getAdMarkText() {
            return "";
        }

        public int getAdType() {
            return type;
        }

        public int getAPPStatus() {
            return appStatus;
        }

        public void onExposured(View view) {
            exposures++;
        }

        public void onClicked(View view) {
            clicks++;
        }
    }
}
