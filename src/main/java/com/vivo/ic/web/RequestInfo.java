/*
 * Holds the fields of one web request, including its callback identifier, and turns them into a
 * JSONObject with toJson.
 */
package com.vivo.ic.web;

import com.ralledor.drift.Utf8XorDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestInfo {
    private String name;

    private String version;

    private String type;

    private String content;

    private String action;

    private String source;

    /**
     * Has a setter but no getter in this class; only toJson reads it.
     */
    private String callbackId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSource(String string) {
        this.source = string;
    }

    public String getAction() {
        return action;
    }

    public String getSource() {
        return source;
    }
    /**
     * Copies the seven values into a HashMap under decoded keys and builds the JSONObject from
     * that map, with unset fields going in as null. Any exception is printed and null is returned,
     * so callers must allow for a null result.
     */
    public JSONObject toJson(){
        Map<String, Object> map = new HashMap<>();
        try {
            map.put(Utf8XorDecoder.decode("", ""), getType());
            map.put(Utf8XorDecoder.decode("", ""), getContent());
            map.put(Utf8XorDecoder.decode("", ""), getAction());
            map.put(Utf8XorDecoder.decode("", ""), getSource());
            map.put(Utf8XorDecoder.decode("", ""), getName());
            map.put(Utf8XorDecoder.decode("", ""), getVersion());
            map.put(Utf8XorDecoder.decode("", ""), callbackId);
            return new JSONObject(map);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
