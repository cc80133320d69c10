/*
 * Exercises StatReporter's report path, ReportUtils' channel reading and HttpPostTask against a
 * LocalServer, counting posts through an AsyncTask executor override that runs each task on the
 * caller's thread. Posts are counted rather than received: each check expects one task to run
 * while the server sees no request. The reporter works from its own handler, so flushReporter
 * waits for that queue to drain before counting. Channel tests write APKs to a temporary folder,
 * point the app's sourceDir at them and read the channel back from shared preferences; one also
 * checks that the channel is sent to a bound pay service.
 */
package com.vivo.unionsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.ad.LocalServer;
import com.vivo.unionsdk.callback.PaySessionTest;
import com.vivo.unionsdk.callback.PluginBase;
import com.vivo.unionsdk.callback.PluginServiceBinder;
import com.vivo.unionsdk.http.HttpErrorResult;
import com.vivo.unionsdk.http.HttpPostTask;
import com.vivo.unionsdk.http.HttpResult;
import com.vivo.unionsdk.http.ResponseParser;
import com.vivo.unionsdk.net.HttpSender;

import billing.PayServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Stat and channel reports posted to the report server, and the pay HTTP post. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private PluginBase engine;
    /** HttpPostTasks run (on the caller's thread); none reaches the server past its hidden request method. */
    private final AtomicInteger posts = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // let the app's own pay session end and its state report leave before the posts are counted
        PaySessionTest.awaitAppSessionEnd();
        flushReporter();
        // Answers every request with status 200 and an empty body, and its requests list records
        // whatever arrives.
        server = new LocalServer(200, new byte[0]);
        HttpSender.setServerAddress(server.url(""));
        // Counts each AsyncTask handed to the executor and runs it synchronously on the thread
        // that executed it.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            posts.incrementAndGet();
            task.run();
        });
    }

    @After
    public void tearDown() {
        HttpSender.setServerAddress(null);
        server.close();
        if (engine != null) {
            engine.release();
        }
    }

    /**
     * A Handler runs its messages in order, so once this countDown runs, every message queued
     * before it has run; waits up to 10 s.
     */
    private void flushReporter() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        StatReporter.getInstance(app).getHandler().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** One report handed to HttpPostTask, which ends at its hidden request method: nothing reaches the server. */
    private void assertOneFailedPost() throws InterruptedException {
        flushReporter();
        flushReporter(); // a channel read queues its report behind itself
        assertEquals(1, posts.get());
        assertTrue(server.requests.isEmpty());
    }

    /** Every key the reporter adds is hidden (""), so they collapse to one pair beside the caller's own. */
    @Test
    public void statReportGoesToHttpPostTaskFromTheReporterThread() throws Exception {
        HashMap<String, String> data = new HashMap<>();
        data.put("event", "pay");
        // report adds its own entry to the caller's map, leaving event untouched and the size at
        // 2.
        ReportUtils.report(data, app, 1, "tok", null);
        assertOneFailedPost();
        assertEquals("pay", data.get("event"));
        assertEquals(2, data.size());
    }

    /** Runs the app's ChannelReadTask on this APK (null: no file); returns the channel it stored. */
    private String readChannel(byte[] apk) throws Exception {
        // Reset to zero so that assertOneFailedPost counts only this read's report.
        posts.set(0);
        File file = new File(tmp.getRoot(), "missing.apk");
        if (apk != null) {
            file = tmp.newFile();
            Files.write(file.toPath(), apk);
        }
        // Points the installed package's sourceDir at the test APK, which readChannel then opens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = file.getPath();
        ReportUtils.readChannel(app);
        assertOneFailedPost();
        // A read that finds a channel stores it here; null means nothing was stored.
        return app.getSharedPreferences("union_sdk_prefs", 0).getString("channel", null);
    }

    @Test
    public void channelFromSigningBlockIsStoredSentAndReported() throws Exception {
        List<String> commands = new ArrayList<>();
        PayServiceStandIn standIn = new PayServiceStandIn() {
            @Override
            public void execute(String packageName, int command, String params) throws RemoteException {
                commands.add(command + " " + params);
                super.execute(packageName, command, params);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), standIn);
        engine = new PluginServiceBinder(app, "id", 1, 500, state -> { });
        engine.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("tagv2", readChannel(withSigningBlock(zip(null, null), "tagv2")));
        // Exactly one command reaches the service: command 4, carrying the channel as JSON.
        assertEquals(List.of("4 {\"channel\":\"tagv2\"}"), commands);
    }

    /** Every read is reported; an APK without tag or file stores nothing, a META-INF entry wins over the comment. */
    @Test
    public void v1TagsAndApksWithoutTag() throws Exception {
        // An APK without a tag and a missing file both store nothing, yet each one still reports
        // once.
        assertNull(readChannel(zip(null, null)));
        assertNull(readChannel(null));
        // The archive comment is trimmed, so " tagc " stores tagc.
        assertEquals("tagc", readChannel(zip(null, " tagc ")));
        // A META-INF/channel_ entry yields the text after that prefix.
        assertEquals("tagv1", readChannel(zip("META-INF/channel_tagv1", "other")));
    }

    @Test
    public void payPostFailsOnItsHiddenMethodBeforeSending() throws Exception {
        AtomicReference<HttpResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        HashMap<String, String> params = new HashMap<>();
        params.put("a", "b");
        // The callback gets an HttpErrorResult although the server would answer 200, since no
        // request ever reaches it.
        new HttpPostTask(params, server.url("/pay"), r -> {
            result.set(r);
            done.countDown();
        }, new ResponseParser()).execute();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(result.get() instanceof HttpErrorResult);
        assertTrue(server.requests.isEmpty());
    }

    /**
     * Builds a zip with an AndroidManifest.xml entry of three bytes, an optional empty second
     * entry and an optional archive comment.
     */
    private static byte[] zip(String entryName, String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{1, 2, 3});
            if (entryName != null) {
                zip.putNextEntry(new ZipEntry(entryName));
            }
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    /** Puts an APK signing block holding the channel pair before the central directory of a zip without comment. */
    private static byte[] withSigningBlock(byte[] zip, String channel) {
        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        // size counts the whole block except its leading size field: pair length 8, ID 4, the
        // value, trailing size 8 and the 16-byte magic; for tagv2 that is 8+4+5+24 = 41, or 49
        // bytes in all.
        long size = 8 + 4 + value.length + 24;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + value.length).putInt(0x6368616e).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // With no archive comment, the end-of-central-directory record is the last 22 bytes, and
        // its offset 16 holds where the central directory starts.
        int cd = in.getInt(zip.length - 22 + 16);
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // Splices the block between the last entry and the central directory, where the APK
        // signing block layout places it.
        out.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
        // The central directory moved by the block's length, so its offset in the record grows by
        // 49 for tagv2.
        out.putInt(out.capacity() - 22 + 16, cd + block.capacity());
        return out.array();
    }
}
