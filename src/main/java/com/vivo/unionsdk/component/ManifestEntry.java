package com.vivo.unionsdk.component;

/** A meta-data entry: its name and the value it must have (empty: any value). */
public class ManifestEntry extends ComponentInfo {
    private final String value;

    public ManifestEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
