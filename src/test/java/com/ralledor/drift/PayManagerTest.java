/*
 * Runs PayManager.pay on a new activity and waits for its outcome toast, checking that a
 * ProgressDialog was shown and then dismissed, what the order server received, and that the pay
 * callback never fires. The order address comes from PayManager.setOrderUrl: a LocalServer in one
 * test, unset in the other. tearDown clears it so later tests start with no address.
 */
package com.ralledor.drift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Toast;

import com.vivo.ad.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** An in-game purchase asks the order address for an order, with a progress dialog meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private final List<String> answers = new ArrayList<>();

    @After
    public void tearDown() {
        PayManager.setOrderUrl(null);
    }

    private Activity startPay(HashMap<String, String> params) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback records "orderNo success code" lines, and both tests expect none; the final
        // argument 1 is passed as is.
        PayManager.getInstance().pay(activity, params,
                (orderNo, success, code) -> answers.add(orderNo + " " + success + " " + code), 1);
        return activity;
    }

    private Toast awaitToast() throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5 s, so the order
        // request can run on its own thread and post back to the main thread.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One last idle runs anything queued along with the toast, such as the dialog's dismissal,
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        Dialog dialog = ShadowDialog.getLatestDialog(); // shown while the order was asked for, then dismissed
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertFalse(dialog.isShowing());
        return toast;
    }

    @Test
    public void orderAnswerWithoutHiddenKeysEndsInToastAndNoPayment() throws Exception {
        try (LocalServer server = new LocalServer(200, "{\"orderNo\":\"o1\"}".getBytes(StandardCharsets.UTF_8))) {
            PayManager.setOrderUrl(server.url("/order"));
            HashMap<String, String> params = new HashMap<>();
            params.put("product", "gems");
            startPay(params);
            Toast toast = awaitToast();
            // The body is each key=value followed by '&', so one parameter gives "product=gems&",
            // trailing separator included.
            assertEquals(List.of("POST product=gems&"), new ArrayList<>(server.requests));
            // the order answer is read by hidden keys (""): no order status matches, so the long toast, no payment
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
            assertTrue(answers.isEmpty());
        }
    }

    @Test
    public void noOrderAddressGivesErrorToast() throws Exception {
        startPay(new HashMap<>());
        // With no address the toast is the short one, unlike the long one after an order answer,
        // and progressDialog ends up null.
        assertEquals(Toast.LENGTH_SHORT, awaitToast().getDuration());
        assertNull(PayManager.getInstance().progressDialog);
        assertTrue(answers.isEmpty());
    }
}
