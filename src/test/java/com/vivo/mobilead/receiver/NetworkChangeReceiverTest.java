/*
 * Checks that a connectivity broadcast downloads the image URLs stored under "placeholder_urls"
 * into the file cache, and that one receiver instance does this for one broadcast only. Server
 * request counts show each fetch that actually happened.
 */
package com.vivo.mobilead.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vivo.ad.LocalServer;
import com.vivo.ad.cache.FileCache;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A network change fetches the missing placeholder images into the file cache. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void connectionFetchesMissingPlaceholdersOnce() throws Exception {
        LocalServer.resetFileCache();
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        try (LocalServer server = new LocalServer(200, LocalServer.PNG)) {
            String url = server.url("/placeholder.png");
            // A JSON array holding a single URL that points at the local server.
            SettingsManager.getInstance().putString("placeholder_urls", "[\"" + url + "\"]");
            File file = new File(FileUtil.getCachedFilePath(url));

            // the manifest's receiver gets the system broadcast
            app.sendBroadcast(change);
            assertTrue(LocalServer.await(() -> FileCache.getInstance().isCached(url)));
            // The system broadcast led to exactly one download.
            assertEquals(1, server.requests.size());

            // one receiver handles one connection only
            NetworkChangeReceiver receiver = new NetworkChangeReceiver();
            file.delete();
            receiver.onReceive(app, change);
            // A new receiver fetches the deleted file again.
            assertTrue(LocalServer.await(file::exists));
            file.delete();
            receiver.onReceive(app, change);
            // The second call on the same receiver gets 300 ms and an idle main looper to act; the
            // file is still missing and the count stays at 2, one from the broadcast and one from
            // the first direct call.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(file.exists());
            assertEquals(2, server.requests.size());
        }
    }
}
