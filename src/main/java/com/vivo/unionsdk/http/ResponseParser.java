package com.vivo.unionsdk.http;

import org.json.JSONObject;

/** Turns a server's JSON answer into a result; this one keeps the JSON as it is. */
public class ResponseParser {
    public HttpResult parse(JSONObject json) throws Exception {
        return new HttpResult(json);
    }
}
