/*
 * Drives the app's start-up under Robolectric on SDK 35 as one test and prints each screen's view
 * tree to standard output. It first checks what the Application's start-up left behind:
 * AdHelper.targetActivity and the context held by the ad SDK's manager. It then builds the splash
 * screen, answers any permission request it made, and pumps the main looper until the splash
 * starts another activity. That same intent builds UnityPlayerActivity, whose creation must hand
 * itself and an ad layout to the AdManager singleton. show and print only report; every pass or
 * fail comes from the assertions in run.
 */
package com.ralledor.drift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mobad.activity.SplashActivity;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start command (mvn test -Dtest=AppStartRun): runs the app as Android would, from the manifest's
 * Application through the launcher SplashActivity to the game screen, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppStartRun {

    @Test
    public void run() throws Exception {
        // The state is printed before the assertion below, so it shows up in the output even when
        // that check fails.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", AdManager.init ran: " + (AdHelper.targetActivity == UnityPlayerActivity.class));
        assertEquals(UnityPlayerActivity.class, AdHelper.targetActivity);
        Application app = RuntimeEnvironment.getApplication();
        // assertSame requires the ad manager to hold the very Application object Robolectric
        // created, not merely an equal or other context.
        assertSame(app, VivoAdManager.getInstance().getCtx()); // VivoAdManager.init ran at start-up

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("Splash", splash);
        ImageView icon = splash.findViewById(ResourceIds.ViewIds.img_icon);
        // Either a background or a drawable counts, since the icon may be set either way.
        assertTrue("no app icon", icon.getBackground() != null || icon.getDrawable() != null);
        TextView title = splash.findViewById(ResourceIds.ViewIds.tv_title);
        // The title must equal the label read from the manifest's labelRes, so any other title
        // text fails here.
        assertEquals(app.getString(app.getApplicationInfo().labelRes), title.getText().toString());

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // null when the splash asked for no permissions, in which case nothing is answered and
        // polling starts at once.
        if (request != null) {
            System.out.println("Splash asks for permissions " + Arrays.toString(request.requestedPermissions)
                    + ": the user allows them");
            // Granting at the shadow application before calling onRequestPermissionsResult matches
            // the system's order, so a permission check inside the callback already sees them as
            // granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        Intent next = null;
        // At most 100 rounds: each sleeps 50 ms of real time for background threads and advances
        // the looper clock by 100 ms, about 5 s real and 10 s simulated in all.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            // An intent with no component is an implicit one; it is dropped so the loop keeps
            // polling for the explicit one.
            if (next != null && next.getComponent() == null) {
                next = null; // the system's permission screen, already answered above
            }
        }
        assertNotNull("splash opened no next screen", next);
        System.out.println("Splash opens " + next.getComponent().getClassName());
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());

        // Passing next gives the game screen whatever extras the splash put into the intent.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        show("Game", game);
        System.out.println("Ad layout handed to AdManager: " + (AdManager.getInstance().layout != null
                && AdManager.getInstance().activity == game));
        assertEquals(game, AdManager.getInstance().activity);
        assertNotNull(AdManager.getInstance().layout);
    }

    private static void show(String name, Activity activity) {
        System.out.println(name + " screen (" + activity.getClass().getSimpleName() + "):");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Depth-first walk: each level adds two spaces of indent, and the ad layout is marked by
     * identity with AdManager's layout field.
     */
    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            line += (image.getDrawable() != null || image.getBackground() != null) ? " [icon shown]" : " [empty]";
        }
        if (view == AdManager.getInstance().layout) {
            line += " (ad layout)";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
