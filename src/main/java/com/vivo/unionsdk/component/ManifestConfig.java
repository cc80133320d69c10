package com.vivo.unionsdk.component;

import java.util.ArrayList;

/**
 * What the integration config asks of the app's manifest. ManifestParser files each entry with an add method and
 * ManifestCheckTask checks each list through the getter named beside it:
 * required activities (present, same theme and filters), disabled activities (absent from the activities),
 * disabled receivers (absent from the receivers), disabled services (absent), required names (present) and meta-data.
 */
public class ManifestConfig {
    private final ArrayList requiredActivities = new ArrayList();
    private final ArrayList disabledActivities = new ArrayList();
    private final ArrayList disabledReceivers = new ArrayList();
    private final ArrayList disabledServices = new ArrayList();
    private final ArrayList requiredNames = new ArrayList();
    private final ArrayList metaData = new ArrayList();

    public void addLauncherActivity(ActivityEntry activity) {
        requiredActivities.add(activity);
    }

    public ArrayList getActivities() {
        return requiredActivities;
    }

    public void addActivity(ActivityEntry activity) {
        disabledActivities.add(activity);
    }

    public ArrayList getReceivers() {
        return disabledActivities;
    }

    public void addReceiver(ActivityEntry receiver) {
        disabledReceivers.add(receiver);
    }

    public ArrayList getProviders() {
        return disabledReceivers;
    }

    public void addService(ComponentInfo service) {
        disabledServices.add(service);
    }

    public ArrayList getServices() {
        return disabledServices;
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
