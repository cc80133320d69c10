package com.vivo.mobilead.storage;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {
    private String id;
    private String name;
    private String content;
    private String detail;

    public ReportPayload() {
        content = "";
        detail = "";
    }

    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(Utf8XorDecoder.decode("", ""), id);
            json.put(Utf8XorDecoder.decode("", ""), name);
            json.put(Utf8XorDecoder.decode("", ""), content);
            json.put(Utf8XorDecoder.decode("", ""), detail);
        } catch (JSONException e) {
            VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + e);
            json = null;
        }
        return json;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

}
