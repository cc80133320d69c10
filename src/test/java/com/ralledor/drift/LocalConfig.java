package com.ralledor.drift;

import java.lang.reflect.Field;

/** Test support: drops the ad singletons and configuration address left by an earlier test. */
public final class LocalConfig {
    private LocalConfig() {
    }

    public static void resetSingletons() throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[] {AdManager.class, AdDisplayManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        NativeBridge.setConfigUrl(null);
    }
}
