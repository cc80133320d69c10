package com.vivo.unionsdk.component;

import java.util.ArrayList;

/**
 * What the integration config asks of the app's manifest. ManifestParser files each entry with an add method and
 * ManifestCheckTask checks through the getter named beside it that the app declares each one:
 * launcher activities (present, same theme and filters), other activities (present among the activities),
 * receivers (present among the receivers), services, names and meta-data.
 */
public class ManifestConfig {
    private final ArrayList requiredActivities = new ArrayList();
    private final ArrayList otherActivities = new ArrayList();
    private final ArrayList receivers = new ArrayList();
    private final ArrayList services = new ArrayList();
    private final ArrayList requiredNames = new ArrayList();
    private final ArrayList metaData = new ArrayList();

    public void addLauncherActivity(ActivityEntry activity) {
        requiredActivities.add(activity);
    }

    public ArrayList getActivities() {
        return requiredActivities;
    }

    public void addActivity(ActivityEntry activity) {
        otherActivities.add(activity);
    }

    public ArrayList getOtherActivities() {
        return otherActivities;
    }

    public void addReceiver(ActivityEntry receiver) {
        receivers.add(receiver);
    }

    public ArrayList getReceivers() {
        return receivers;
    }

    public void addService(ComponentInfo service) {
        services.add(service);
    }

    public ArrayList getServices() {
        return services;
    }

    public void addProvider(ComponentInfo name) {
        requiredNames.add(name);
    }

    public ArrayList getUnregisteredServices() {
        return requiredNames;
    }

    public void addMetaData(ManifestEntry entry) {
        metaData.add(entry);
    }

    public ArrayList getMetaData() {
        return metaData;
    }
}
