/*
 * Checks the ad material cache FileCache together with AdRequests.cacheFile, which downloads a URL
 * into the file that FileUtil.getCachedFilePath names, and the clean-up of the cache folders. Each
 * cache is made through newCache after the singleton is dropped, so it reads this test's folders
 * and settings when it is built. That is when a size sweep or expiry sweep may start on a
 * background thread, which the tests wait for with LocalServer.await. The expiry state is a
 * millisecond stamp kept in SettingsManager.
 */
package com.vivo.ad.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.LocalServer;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.request.AdRequests;
import com.vivo.mobilead.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The ad material file cache. */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
    /**
     * A long, so products such as 5 * DAY are computed in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** A fresh cache for this test's app folders, as on a fresh install (no expiry stamp yet). */
    static FileCache newCache() throws Exception {
        LocalServer.resetFileCache();
        return FileCache.getInstance();
    }

    /** A fresh cache whose expiry time (kept under the hidden key "") is set first. */
    static FileCache newCache(long expiryStamp) throws Exception {
        // Written before the singleton is dropped, so the new instance reads it when it is made.
        SettingsManager.getInstance().putLong("", expiryStamp);
        return newCache();
    }

    @Test
    public void downloadsMaterialOnceIntoTheCache() throws Exception {
        FileCache cache = newCache();
        try (LocalServer server = new LocalServer(200, LocalServer.PNG);
             LocalServer missing = new LocalServer(404, new byte[0])) {
            String url = server.url("/a.png");
            assertTrue(cache.needsCache(url));
            // The first call downloads; the second call below must find the file already cached,
            // so the server sees one request in all.
            AdRequests.cacheFile(url);
            assertTrue(cache.isCached(url));
            assertFalse(cache.needsCache(url));
            assertArrayEquals(LocalServer.PNG, Files.readAllBytes(new File(FileUtil.getCachedFilePath(url)).toPath()));
            AdRequests.cacheFile(url);
            assertEquals(1, server.requests.size());

            String lost = missing.url("/b.png");
            // A 404 must throw IOException and leave neither a cached entry nor the .tmp file the
            // download writes into.
            assertThrows(IOException.class, () -> AdRequests.cacheFile(lost));
            assertFalse(cache.isCached(lost));
            assertFalse(new File(FileUtil.getCachedFilePath(lost) + ".tmp").exists());
        }
    }

    @Test
    public void aHundredFilesAtMostTheOldestGo() throws Exception {
        File dir = new File(FileUtil.getCacheDir());
        dir.mkdirs();
        long old = System.currentTimeMillis() - DAY;
        // 100 one-byte files, one second apart in modification time with f0 the oldest; the new
        // download makes 101, so f0 must go while f99 stays.
        for (int i = 0; i < 100; i++) {
            File file = new File(dir, "f" + i);
            Files.write(file.toPath(), new byte[1]);
            file.setLastModified(old + i * 1000L);
        }
        FileCache cache = newCache();
        try (LocalServer server = new LocalServer(200, LocalServer.PNG)) {
            String url = server.url("/new.png");
            AdRequests.cacheFile(url);
            assertTrue(LocalServer.await(() -> !new File(dir, "f0").exists()));
            assertTrue(cache.isCached(url));
            assertTrue(new File(dir, "f99").exists());
        }
    }

    @Test
    public void expiredFolderIsEmptiedEveryFiveDaysAndLiveMaterialStays() throws Exception {
        File kept = new File(FileUtil.getCachedFilePath("http://127.0.0.1/kept"));
        Files.write(kept.toPath(), new byte[1]);
        File expired = new File(FileUtil.getExpiredCacheDir(), "old");
        expired.getParentFile().mkdirs();
        Files.write(expired.toPath(), new byte[1]);
        // a stamp in the future (clock set back) is reset to now, and nothing is swept
        long now = System.currentTimeMillis();
        newCache(now + DAY);
        // A stamp one day ahead must be replaced by a value below it, and the expired folder must
        // not be emptied.
        assertTrue(LocalServer.await(() -> SettingsManager.getInstance().getLong("", 0) < now + DAY));
        assertTrue(expired.exists());

        // A stamp five days and one second old is past the five-day period: the expired folder is
        // emptied and the stamp moves to the present, while the live cache file stays.
        newCache(now - 5 * DAY - 1000);
        assertTrue(LocalServer.await(() -> !expired.exists()));
        assertTrue(LocalServer.await(() -> SettingsManager.getInstance().getLong("", 0) >= now));
        assertTrue(kept.exists());
    }
}
