package com.vivo.mobilead.storage;

import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.manager.PlaceholderManager;
import com.vivo.mobilead.util.VADLog;

import java.util.Map;

public class CacheEntry {

    private String sourceUrl;
    private int retries = 0;
    private long timestamp;
    private int state;
    private int type;
    private long rowId;
    private String title;
    private String label;
    private String extraA, extraB, extraC;
    private int count;
    private String description;
    private String segment;

    public CacheEntry(String sourceUrl, String title, long timestamp, int type, int state, long rowId) {
        this.sourceUrl = sourceUrl;
        this.title = title;
        this.timestamp = timestamp;
        this.type = type;
        this.state = state;
        this.rowId = rowId;
    }

    public CacheEntry(String sourceUrl, String title) {
        this.sourceUrl = sourceUrl;
        this.title = title;
        this.timestamp = System.currentTimeMillis();
        this.type = 1;
        this.state = 0;
        this.rowId = -1;
    }

    public String getLabel() {
        return label;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        return description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String extractSegment() {
        String marker = Utf8XorDecoder.decode("", "");
        if (!TextUtils.isEmpty(sourceUrl) && sourceUrl.contains(marker)) {
            int index = sourceUrl.indexOf(marker) + marker.length();
            int last = index + 3;
            if (last > sourceUrl.length() - 1) {
                segment = sourceUrl.substring(index);
            } else {
                segment = sourceUrl.substring(index, last);
            }
            VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + segment);
        }
        return segment;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setExtraA(String extra) {
        this.extraA = extra;
    }

    public long getRowId() {
        return rowId;
    }

    public void setExtraB(String extra) {
        this.extraB = extra;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setExtraC(String extra) {
        this.extraC = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getExtraA() {
        return extraA;
    }

    public String getExtraB() {
        return extraB;
    }

    public String getExtraC() {
        return extraC;
    }

    public int getCount() {
        return count;
    }

    public int getRetries() {
        return retries;
    }

    public static String replacePlaceholders(String source, Map<String, String> userData) {
        if (userData == null) {
            return source;
        }
        for (String key : userData.keySet()) {
            String value = userData.get(key);
            if (!TextUtils.isEmpty(value)) {
                source = PlaceholderManager.replacePlaceholder(source, key, value);
            }
        }
        return source;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Utf8XorDecoder.decode("", "")).append(rowId)
                .append(Utf8XorDecoder.decode("", "")).append(sourceUrl).append('\'')
                .append(Utf8XorDecoder.decode("", "")).append(timestamp)
                .append(Utf8XorDecoder.decode("", "")).append(type)
                .append(Utf8XorDecoder.decode("", "")).append(state)
                .append(Utf8XorDecoder.decode("", "")).append(title).append('\'')
                .append(Utf8XorDecoder.decode("", "")).append(extraA).append('\'')
                .append(Utf8XorDecoder.decode("", "")).append(extraB).append('\'')
                .append(Utf8XorDecoder.decode("", "")).append(extraC).append('\'')
                .append(Utf8XorDecoder.decode("", "")).append(count)
                .append(Utf8XorDecoder.decode("", "")).append(retries)
                .append(Utf8XorDecoder.decode("", "")).append(segment).append('\'')
                .append(Utf8XorDecoder.decode("", "")).append(description).append('\'')
                .append('}');
        return sb.toString();
    }
}
