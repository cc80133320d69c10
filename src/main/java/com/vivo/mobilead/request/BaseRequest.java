package com.vivo.mobilead.request;

import java.util.Map;

/** An ad request; type 1 is a GET with its parameters in the url, 2 a form POST. */
public abstract class BaseRequest {
    private final int type;
    private final String url;

    public BaseRequest(int type, String url, Callback callback) {
        this.type = type;
        this.url = url;
    }

    public abstract Object execute(RawResponse response) throws AdException;

    public String getUrl() {
        return url == null ? "" : url;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public String getCharset() {
        return "UTF-8";
    }
}
