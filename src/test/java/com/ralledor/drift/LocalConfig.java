package com.ralledor.drift;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Test support: a configuration server on localhost set as NativeBridge's address, and looper waits. */
final class LocalConfig implements AutoCloseable {
    final AtomicInteger hits = new AtomicInteger();
    private final HttpServer server;

    LocalConfig(String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        NativeBridge.setConfigUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    @Override
    public void close() {
        NativeBridge.setConfigUrl(null);
        server.stop(0);
    }

    /** Runs the main looper's due messages until the condition holds (at most 5 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Drops the ad singletons left by an earlier test. */
    static void resetSingletons() throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[] {AdManager.class, AdDisplayManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        NativeBridge.setConfigUrl(null);
    }
}
