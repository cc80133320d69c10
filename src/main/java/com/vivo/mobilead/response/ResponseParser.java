package com.vivo.mobilead.response;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.request.AdException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {
    protected abstract Object parseBody(JSONObject json) throws AdException, JSONException;

    public Object parse(JSONObject json) throws AdException, JSONException {
        if (json != null) {
            return parseBody(json);
        }
        throw new AdException(103, Utf8XorDecoder.decode("", ""));
    }
}
