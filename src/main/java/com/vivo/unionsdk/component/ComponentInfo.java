/*
 * An immutable component name; toString returns only the name, so it prints like a plain string.
 */
package com.vivo.unionsdk.component;

public class ComponentInfo {
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
