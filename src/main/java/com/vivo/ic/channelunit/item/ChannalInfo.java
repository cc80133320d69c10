/*
 * Carries one read attempt's package name, mode and channel, plus a public exception field that
 * the readers set on failure. isRight accepts a result only when there is no exception and the
 * channel is not empty, and toMap flattens the result into strings.
 */
package com.vivo.ic.channelunit.item;

import android.text.TextUtils;

import java.util.HashMap;

/** The result of reading a channel tag from an APK: the tag, or the exception that stopped the read. */
public class ChannalInfo {
    public Exception mException;
    private final String packageName;
    private final int mode;
    private String channel;

    public ChannalInfo(String packageName, int mode) {
        this.packageName = packageName;
        this.mode = mode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isRight() {
        return mException == null && !TextUtils.isEmpty(channel);
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", packageName);
        map.put("mode", String.valueOf(mode));
        // A null channel becomes an empty string, and the exception key appears only when an
        // exception was set.
        map.put("channel", channel == null ? "" : channel);
        if (mException != null) {
            map.put("exception", String.valueOf(mException));
        }
        return map;
    }
}
