package com.vivo.mobilead.model.event;

/**
 * Ad events that have monitor urls; the code is the event's "type" in an ad's monitor list.
 */
public enum AdEventType {
    LOADED(1), EXPOSED(2), CLICKED(3);

    private final int code;

    AdEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
