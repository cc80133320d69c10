/*
 * Runs SdkEnvChecker and PermissionChecker against the test app's merged manifest, reached through
 * Robolectric's application context.
 */
package com.vivo.mobilead.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Integration checks against the app's own manifest. */
@RunWith(RobolectricTestRunner.class)
public class SdkEnvCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The required permission names are hidden (""), which no manifest declares: the first check fails. */
    @Test
    public void checkAllStopsAtTheHiddenPermission() {
        try {
            // checkAll reports a failed check by throwing IllegalStateException, not by returning
            // a value.
            SdkEnvChecker.getInstance().checkAll(context);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("", e.getMessage());
        }
    }

    @Test
    public void manifestLookups() {
        // Only permissions that the manifest requests count: INTERNET is declared and CAMERA is
        // not.
        assertTrue(PermissionChecker.hasRequestedPermission("android.permission.INTERNET", context));
        assertFalse(PermissionChecker.hasRequestedPermission("android.permission.CAMERA", context));
        assertTrue(PermissionChecker.checkComponentExists(context, "com.vivo.mobad.activity.SplashActivity"));
        try {
            // An undeclared component makes checkComponentExists throw IllegalStateException
            // instead of returning false.
            PermissionChecker.checkComponentExists(context, "no.Such");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
