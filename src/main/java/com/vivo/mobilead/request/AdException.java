package com.vivo.mobilead.request;

/** A failed ad request: 101 network or server, 102 bad response, 103 empty response, 104 not JSON, or the server's own code. */
public class AdException extends Exception {
    private final int code;

    public AdException(int code) {
        this(code, "ad request failed: " + code);
    }

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
