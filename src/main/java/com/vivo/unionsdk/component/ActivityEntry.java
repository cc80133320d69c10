/*
 * Holds one component's name (kept by ComponentInfo), its theme value and its intent filters, so
 * that ManifestCheckTask can compare entries built from the installed package with entries built
 * from the config.
 */
package com.vivo.unionsdk.component;

import android.content.IntentFilter;

import com.ralledor.drift.Utf8XorDecoder;

import java.util.ArrayList;

public class ActivityEntry extends ComponentInfo {
    private ArrayList intentFilters = new ArrayList();
    private int theme;

    public ActivityEntry(String name) {
        super(name);
    }

    @Override
    public String toString() {
        return Utf8XorDecoder.decode("", "") + getName() + Utf8XorDecoder.decode("", "") + this.intentFilters + Utf8XorDecoder.decode("", "");
    }

    public ArrayList getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Null filters are skipped rather than stored.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            this.intentFilters.add(intentFilter);
        }
    }
}
