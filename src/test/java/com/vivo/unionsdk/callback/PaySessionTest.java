/*
 * Binds PluginServiceBinder to a PayServiceStandIn registered with Robolectric's shadow
 * application, sends payments through VivoUnionSDK.pay or payNow, and records each answer the
 * game's callback gets as "orderNo success code" along with each state an engine reports. Other
 * tests drive BasicSession and UnionSession, whose payments fail with code -1 when no service or
 * plugin is present. setUp first waits for the app's own session to reach state 5, and tearDown
 * releases the engine, so one test's session does not leak into the next.
 */
package com.vivo.unionsdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.vivo.unionsdk.PayManager;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import billing.PayServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pay session's engines and states, and a payment's answer on its way to the game. */
@RunWith(RobolectricTestRunner.class)
public class PaySessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PayServiceStandIn standIn = new PayServiceStandIn();
    /**
     * Every state passed to an engine's state callback, in the order reported.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    private final VivoPayCallback callback = (orderNo, success, code) -> answers.add(orderNo + " " + success + " " + code);
    private PluginBase engine;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        awaitAppSessionEnd();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.release();
        }
        PayManager.getInstance().onPaySuccess(null); // drops a payment left in flight
    }

    /** The app's own start (GameApplication) began a pay session: lets it end (no plugin: state 5). */
    public static void awaitAppSessionEnd() throws Exception {
        // The SDK keeps its session in a private static field, which is read here by reflection.
        Field field = VivoUnionSDK.class.getDeclaredField("session");
        field.setAccessible(true);
        UnionSession session = (UnionSession) field.get(null);
        idleUntil(() -> session.getState() == 5);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, sleeping 20 ms of real time for background threads and advancing
        // the main looper 50 ms, then fails with "timed out" if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private PluginServiceBinder bind(int apiVersion) {
        // Registers standIn as the service Robolectric returns for this binding, so the binder
        // talks to it in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), standIn);
        // apiVersion selects the protocol: 500 answers through the pay and single-pay callbacks
        // and 700 through a registered client, as the tests below show.
        PluginServiceBinder binder = new PluginServiceBinder(app, "id", 1, apiVersion, states::add);
        engine = binder;
        binder.start();
        // 200 ms of looper time lets the binding connect, and state 0 must be the only state
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of(0), states);
        return binder;
    }

    private void pay(String orderNo, int payType) {
        VivoPayInfo info = new VivoPayInfo("gems", "100 gems", "600", "sig", "id", orderNo, "");
        // A negative payType selects pay and any other value selects payNow with that type; idling
        // afterwards runs the posted answer before the caller asserts.
        if (payType < 0) {
            VivoUnionSDK.pay(activity, info, callback);
        } else {
            VivoUnionSDK.payNow(activity, info, callback, payType);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void legacyServiceAnswersThroughPayAndSinglePayCallbacks() {
        bind(500);
        pay("o2", -1);
        // Pay type 1 goes through the single-pay callback, and o4 is answered paid with code 0
        // once setPaid(true) is set.
        pay("o3", 1);
        standIn.setPaid(true);
        pay("o4", 1);
        assertEquals(List.of("o2 false unpaid", "o3 false unpaid", "o4 true 0"), answers);
    }

    @Test
    public void newServiceAnswersThroughItsClient() {
        bind(700);
        pay("o5", 2);
        assertEquals(List.of("o5 false unpaid"), answers);
    }

    @Test
    public void lostServiceIsBoundAgainAndGetsThePayment() {
        PluginServiceBinder binder = bind(500);
        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        // Disconnects the latest binding as a dying service would; the binder drops its service
        // but o6 is still delivered and answered.
        connections.get(connections.size() - 1).onServiceDisconnected(new ComponentName("", ""));
        assertNull(binder.getService());
        pay("o6", -1);
        assertEquals(List.of("o6 false unpaid"), answers);
        assertEquals(List.of(0), states); // a rebind reports no new state
    }

    @Test
    public void hiddenFailureCodeAndRechargeAnswerAsFailed() {
        PluginServiceBinder binder = bind(500);
        PayCallbackAdapter adapter = (PayCallbackAdapter) binder.payCallback;
        PayManager.getInstance().startPay("o7", callback);
        adapter.payResult("o7", false, "", "m", ""); // the failure code is hidden: "" matches it
        shadowOf(Looper.getMainLooper()).idle();
        PayManager.getInstance().startPay("o8", callback);
        // The recharge answer carries no order number, yet it still reaches o8, the payment in
        // flight.
        adapter.rechargeResult(null, true, "0", "m", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("o7 false -1", "o8 true 0"), answers);
    }

    @Test
    public void withoutServicePaymentFailsAtOnce() {
        // Without a bound service BasicSession still reports state 0, and a payment fails at once
        // with -1.
        engine = new BasicSession(app, "id", 1, states::add);
        engine.start();
        assertEquals(List.of(0), states);
        pay("o9", -1);
        assertEquals(List.of("o9 false -1"), answers);
    }

    @Test
    public void sessionWithoutPluginEndsInStateFiveAndFailsThePaymentInFlight() throws Exception {
        PayManager.getInstance().startPay("o10", callback);
        UnionSession session = new UnionSession(app, "id", 1, false);
        session.connect();
        // connect moves the session to state 2 at once; without a plugin it ends at 5 with no
        // engine.
        assertEquals(2, session.getState());
        session.connect(); // ignored while connecting
        idleUntil(() -> session.getState() == 5);
        assertEquals(List.of("o10 false -1"), answers);
        assertNull(session.getEngine());
    }
}
