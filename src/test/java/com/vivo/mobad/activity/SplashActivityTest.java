/*
 * Checks two ways the launcher splash moves on to the game screen: refused permissions skip the
 * splash ad, and a dismissed ad opens the game at once or, if the splash is paused, on its next
 * resume. assertOpensGame requires both a started intent for the game activity and a finishing
 * splash, so a splash that opens the game but stays alive fails it.
 */
package com.vivo.mobad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.ralledor.drift.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The launcher splash's own rules beside the start run (AppStartRun). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void assertOpensGame(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the game screen was not opened", next);
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Permissions refused: no splash ad, straight to the game; the back key cannot leave the splash. */
    @Test
    public void refusedPermissionsOpenTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A true return means the back key is consumed here and never reaches the default handling
        // that would close the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Every permission is denied, and the request code and names are the ones the splash
        // itself asked for, so the result reaches its own handling.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertOpensGame(splash);
    }

    /** A dismissed splash ad opens the game at once in the foreground, else when the splash resumes. */
    @Test
    public void dismissedAdOpensTheGameInTheForeground() {
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(shown).clearNextStartedActivities(); // the permission request, left unanswered
        shown.onADDismissed();
        assertOpensGame(shown);

        // Kept as a controller so the test can pause and resume the activity around the dismissal.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity hidden = controller.get();
        shadowOf(hidden).clearNextStartedActivities();
        controller.pause();
        hidden.onADDismissed();
        // While paused, the dismissal starts nothing; the game opens only once the controller
        // resumes the splash.
        assertNull(shadowOf(hidden).getNextStartedActivity());
        controller.resume();
        assertOpensGame(hidden);
    }
}
