package com.gs.mad;

import java.util.ArrayList;
import java.util.List;

/**
 * A rotating list of ad ids: each call to {@link #getSplitId()} hands out the next id, wrapping around.
 */
public final class AdIds {
    /** The kind of ad an id stands for; the configuration names it by ordinal. */
    public enum AdIdType {
        NATIVE, INTERSTITIAL, VIDEO, SPLASH, EMBEDDED
    }

    public static final class AdIdEntry {
        public final String value;
        public final int type;

        public AdIdEntry(String value, int type) {
            this.value = value;
            this.type = type;
        }
    }

    /** The configured id text that the list was built from. */
    public String split;
    private List<AdIdEntry> ids = new ArrayList<>();
    private int next;

    public synchronized void setSplitIds(List<AdIdEntry> list) {
        this.ids = new ArrayList<>(list);
        this.next = 0;
    }

    public synchronized AdIdEntry getSplitId() {
        if (this.ids.isEmpty()) {
            return null;
        }
        AdIdEntry entry = this.ids.get(this.next % this.ids.size());
        this.next = (this.next + 1) % this.ids.size();
        return entry;
    }
}
