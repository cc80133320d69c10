/*
 * Collects what a parsed package declares into four name-keyed maps and one merged meta-data
 * bundle. The getters return the live maps rather than copies, so callers see later additions.
 * Adding a component whose name is already present replaces the earlier entry.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.component.ActivityEntry;
import com.vivo.unionsdk.component.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/** What the installed package declares: activities, receivers, services, requested names and meta-data. */
public class ParsedPackage {
    private final Map<String, ComponentInfo> activities = new HashMap<>();
    private final Map<String, ComponentInfo> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> names = new HashMap<>();
    private Bundle metaData;

    public void addActivity(ActivityEntry activity) {
        activities.put(activity.getName(), activity);
    }

    public void addReceiver(ActivityEntry receiver) {
        // Receivers arrive as ActivityEntry but are stored under the ComponentInfo type.
        receivers.put(receiver.getName(), receiver);
    }

    public void addService(ComponentInfo service) {
        services.put(service.getName(), service);
    }

    public void addName(ComponentInfo name) {
        names.put(name.getName(), name);
    }

    public void addMetaData(Bundle data) {
        // The bundle is created on the first merge, so getMetaData returns null until then; later
        // bundles overwrite keys they share with earlier ones.
        if (metaData == null) {
            metaData = new Bundle();
        }
        metaData.putAll(data);
    }

    public Map getActivities() {
        return activities;
    }

    public Map getReceivers() {
        return receivers;
    }

    public Map getServices() {
        return services;
    }

    public Map getNames() {
        return names;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
