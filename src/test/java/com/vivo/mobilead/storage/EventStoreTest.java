package com.vivo.mobilead.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The ad event store (CacheManager, DatabaseHelper, CacheEntry, ReportPayload). */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void eventsAreNeverStoredUnderTheHiddenDatabaseName() throws Exception {
        // the app's start (VivoAdManager.init) has set up the store
        CacheManager store = CacheManager.getInstance();
        CacheEntry entry = new CacheEntry("http://127.0.0.1/report?action=clicked", "a1");
        store.insert(entry);
        store.update(entry);
        store.delete(entry);
        Field field = CacheManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) field.get(store)).post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(-1, entry.getRowId());
        assertTrue(store.queryAll().isEmpty());
        // the database file name is "": opening it throws, and each store call catches that
        assertThrows(RuntimeException.class,
                () -> new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
    }

    @Test
    public void entryAndPayloadRules() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("__UID__", "u7");
        data.put("__SKIP__", "");
        assertEquals("a=u7&b=__SKIP__", CacheEntry.replacePlaceholders("a=__UID__&b=__SKIP__", data));
        assertEquals("x", CacheEntry.replacePlaceholders("x", null));

        // the segment marker is "": the segment is the url's first three characters
        assertEquals("htt", new CacheEntry("http://127.0.0.1/", "t").extractSegment());
        assertEquals("ab", new CacheEntry("ab", "t").extractSegment());
        assertNull(new CacheEntry("", "t").extractSegment());

        // every field goes under the key "": the last one (detail) is what remains
        ReportPayload payload = new ReportPayload();
        payload.setId("i");
        payload.setName("n");
        payload.setContent("c");
        payload.setDetail("d");
        JSONObject json = payload.toJson();
        assertEquals(1, json.length());
        assertEquals("d", json.getString(""));
    }
}
