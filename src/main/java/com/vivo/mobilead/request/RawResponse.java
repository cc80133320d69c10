/*
 * A response body stream paired with its headers, as handed to BaseRequest.execute for parsing.
 */
package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

public class RawResponse {
    public final InputStream stream;
    public final Map<String, String> headers;

    public RawResponse(InputStream stream, Map<String, String> headers) {
        this.stream = stream;
        this.headers = headers;
    }
}
