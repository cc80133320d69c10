/*
 * A command carries a fixed integer code and an open map of string parameters that subclasses and
 * callers fill in before it is serialised.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;

/** A command for the pay service: a code and its parameters, sent as JSON. */
public class BaseCommand {
    public static final int PAY = 1;
    public static final int CLIENT_RECONNECT = 2;
    public static final int RESTORE_LOGIN_STATE = 3;
    public static final int SEND_CHANNEL_INFO = 4;

    private final int code;

    public final HashMap<String, String> params = new HashMap<>();

    public BaseCommand(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getParams() {
        // The map is serialised again on each call, so later puts show up in the JSON.
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + code + "]" + params;
    }
}
