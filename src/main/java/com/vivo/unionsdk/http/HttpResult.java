package com.vivo.unionsdk.http;

import org.json.JSONObject;

/** A server answer: the JSON body it sent (HttpErrorResult when there is none to give). */
public class HttpResult {
    private JSONObject data;

    public HttpResult() {
    }

    public HttpResult(JSONObject data) {
        this.data = data;
    }
}
