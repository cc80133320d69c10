/*
 * Checks ad HTTP requests and response parsing against local servers and reads each failure as the
 * code of the AdException it raises. code() runs a call and returns that code, turns any other
 * exception into an assertion error and fails on a normal return, so each use also proves the call
 * threw. Server request counts tell whether a request reached the wire. tearDown clears the server
 * URL after each test so the next starts without one.
 */
package com.vivo.mobilead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.ad.LocalServer;
import com.vivo.mobilead.response.ListResponseParser;
import com.vivo.mobilead.response.ModelResponseParser;
import com.vivo.mobilead.util.CommonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** Ad HTTP requests (FormRequest, HttpExecutor, UrlParams, RequestUtils, the response parsers). */
@RunWith(RobolectricTestRunner.class)
public class AdHttpTest {

    @After
    public void tearDown() {
        AdRequests.setServerUrl(null);
    }

    private static int code(Callable<?> call) {
        try {
            call.call();
        } catch (AdException e) {
            return e.getCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("no AdException");
        // Not reached after fail(); present only so the method compiles.
        return 0;
    }

    private static HttpExecutor executor(int type, String url) {
        // A request of the given type with empty params, a null fourth argument and a list parser.
        return new HttpExecutor(new FormRequest(type, url, new HashMap<>(), null, new ListResponseParser()));
    }

    @Test
    public void adListRequestFails101OnTheHiddenMethod() throws Exception {
        try (LocalServer server = new LocalServer(200, "{}".getBytes())) {
            AdRequests.setServerUrl(server.url("/ads"));
            // the POST's request method is a hidden string: the connection rejects it before sending
            assertEquals(101, code(() -> AdRequests.requestAds("p", 4)));
            // Zero requests confirm the failure came before anything was sent.
            assertEquals(0, server.requests.size());
        }
    }

    @Test
    public void requestTypesAndServerAnswers() throws Exception {
        try (LocalServer ok = new LocalServer(200, "{}".getBytes());
             LocalServer broken = new LocalServer(500, new byte[0])) {
            assertEquals(101, code(() -> executor(1, ok.url("/a")).execute()));
            // Type 1 fails with 101 and sends nothing.
            assertEquals(0, ok.requests.size());
            // a plain request reaches the server; its body cannot be read with the hidden charset name
            assertEquals(102, code(() -> executor(3, ok.url("/a")).execute()));
            assertEquals(1, ok.requests.size());
            assertEquals(101, code(() -> executor(3, broken.url("/a")).execute()));
            // A 500 answer counts as one request and fails with 101.
            assertEquals(1, broken.requests.size());
            assertEquals(101, code(() -> executor(3, ok.url("/a")).executeWithCount(0)));
            // executeWithCount(0) fails with 101 and sends nothing; ok's count stays at 1.
            assertEquals(1, ok.requests.size());
        }
    }

    @Test
    public void parsersReadCodeAndDataUnderOneHiddenKey() throws Exception {
        ListResponseParser list = new ListResponseParser();
        // A null response gives 103.
        assertEquals(103, code(() -> list.parse(null)));
        AdException server = assertThrows(AdException.class, () -> list.parse(new JSONObject("{'':5}")));
        assertEquals(5, server.getCode());
        // Any other code under the key is thrown with that code as both code and message: 5 gives
        // code 5 and message "5".
        assertEquals("5", server.getMessage());
        // code 1 is success, but the ad list is read under the same key, where no array is
        assertEquals(102, code(() -> list.parse(new JSONObject("{'':1}"))));

        ModelResponseParser model = new ModelResponseParser();
        assertNull(model.parse(new JSONObject("{'':1}")));
        // The model parser gives null for code 1 and throws the code itself otherwise, here 3.
        assertEquals(3, code(() -> model.parse(new JSONObject("{'':3}"))));
    }

    @Test
    public void urlBuildingWithHiddenSeparators() {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        FormRequest get = new FormRequest(1, "http://127.0.0.1/a", params, null, null);
        // pairs are appended without separators (the device info, all under the key "", is skipped), then the signature
        String url = get.getUrl();
        // The URL is the base, then "k" and "v", then exactly 32 lowercase hex digits.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1/akv[0-9a-f]{32}"));

        FormRequest post = new FormRequest(2, "http://127.0.0.1/a", new HashMap<>(), null, null);
        assertEquals("http://127.0.0.1/a", post.getUrl());
        // A POST keeps the bare URL and sends a 32-hex-digit value in the header under the empty
        // name.
        assertTrue(post.getHeaders().get("").matches("[0-9a-f]{32}"));

        HashMap<String, String> two = new HashMap<>();
        two.put("k", "ab");
        assertEquals("uka", UrlParams.fillParams("u", two));
        HashMap<String, String> three = new HashMap<>();
        three.put("k", "abc");
        // A two-character value gives "uka" while a three-character one throws, so fillParams
        // depends on the value's length.
        assertThrows(IndexOutOfBoundsException.class, () -> UrlParams.fillParams("u", three));

        // each macro value is inserted at every position of the url, in turn
        String id = CommonUtils.getPlaceholderValue();
        // String.replace with an empty target inserts the replacement before each character and at
        // the end: "u".replace("", "7") is "7u7"; the expected string chains five such insertions,
        // and replacePlaceholders must give the same.
        assertEquals("u".replace("", "7").replace("", id).replace("", "3").replace("", "1.5").replace("", "2.5"),
                RequestUtils.replacePlaceholders("u", 7L, 3, 1.5f, 2.5f));
    }
}
