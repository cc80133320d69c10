/*
 * Checks in the background that the app's installed manifest matches a config read from an asset,
 * then reports any mismatch. runChecks opens and reads the asset and has ManifestParser turn it
 * into a ManifestConfig. It then has PackageParser read the installed package into a
 * ParsedPackage, and if any of these steps fails it records one problem and stops. Otherwise the
 * check methods compare activities, themes, intent filters, receivers, services, names, meta-data
 * and asset files, each appending text to the shared problems list. reportResult, run after the
 * background work, logs the list and throws if it is not empty.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ParsedPackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class ManifestCheckTask extends AsyncTask {
    private Context context;
    /**
     * Filled by the check methods during runChecks and read afterwards by reportResult; nothing
     * here clears it.
     */
    private ArrayList problems = new ArrayList();

    ManifestCheckTask(Context context) {
        // Only the application context is kept, so the task does not hold the caller's context
        // while it runs.
        this.context = context.getApplicationContext();
    }

    /**
     * A config meta-data entry with an empty value only needs to be present, while an entry with a
     * value must equal the package's string exactly. When the package has no meta-data Bundle at
     * all, every configured entry is reported.
     */
    private void checkMetaData(ManifestConfig config, ParsedPackage data) {
        ArrayList configMetaData = config.getMetaData();
        Bundle pkgMetaData = data.getMetaData();
        // With no configured meta-data there is nothing to check, even when the package has none
        // either.
        if (configMetaData.isEmpty()) {
            return;
        }
        if (pkgMetaData == null) {
            Iterator it = configMetaData.iterator();
            while (it.hasNext()) {
                this.problems.add(Utf8XorDecoder.decode("", "") + ((ManifestEntry) it.next()).getName());
            }
            return;
        }
        Iterator it2 = configMetaData.iterator();
        while (it2.hasNext()) {
            ManifestEntry metadata = (ManifestEntry) it2.next();
            String metaDataName = metadata.getName();
            String metaDataValue = metadata.getValue();
            // Bundle.getString gives null for an absent key or for a non-String value, and both
            // count as missing here.
            String pkgValue = pkgMetaData.getString(metaDataName);
            if (TextUtils.isEmpty(pkgValue)) {
                this.problems.add(Utf8XorDecoder.decode("", "") + metaDataName);
            } else if (!TextUtils.isEmpty(metaDataValue) && !metaDataValue.equals(pkgValue)) {
                this.problems.add(Utf8XorDecoder.decode("", "") + metaDataName);
            }
        }
    }

    /**
     * Entries from getOtherActivities are checked for presence only, unlike getActivities entries,
     * whose theme and filters are also compared in checkActivityFilters.
     */
    private void checkActivities(ManifestConfig config, ParsedPackage data) {
        Map activitiesInPkg = data.getActivities();
        Iterator it = config.getOtherActivities().iterator();
        while (it.hasNext()) {
            ActivityEntry activityInCfg = (ActivityEntry) it.next();
            String name = activityInCfg.getName();
            if (activitiesInPkg.get(name) == null) {
                this.problems.add(Utf8XorDecoder.decode("", "") + name);
            }
        }
    }

    private void checkServices(ManifestConfig config, ParsedPackage data) {
        Map servicesInPkg = data.getServices();
        Iterator it = config.getServices().iterator();
        while (it.hasNext()) {
            ComponentInfo service = (ComponentInfo) it.next();
            String name = service.getName();
            if (servicesInPkg.get(name) == null) {
                this.problems.add(Utf8XorDecoder.decode("", "") + name);
            }
        }
    }

    /**
     * Unregistered services are looked up in the package's name map filled by
     * PackageParser.addNames, not in its service map, so they pass without being declared as
     * services.
     */
    private void checkUnregisteredServices(ManifestConfig config, ParsedPackage data) {
        Map servicesInPkg = data.getNames();
        Iterator it = config.getUnregisteredServices().iterator();
        while (it.hasNext()) {
            ComponentInfo service = (ComponentInfo) it.next();
            String name = service.getName();
            if (servicesInPkg.get(name) == null) {
                this.problems.add(Utf8XorDecoder.decode("", "") + name);
            }
        }
    }

    /**
     * Exactly one listed asset name may end with the expected suffix; an unreadable listing, no
     * match, or two or more matches each add one problem. Example: two matching files give a count
     * of 2, so a problem is added.
     */
    private void checkAssetFiles() {
        String assetsLog = Utf8XorDecoder.decode("", "");
        String[] files = null;
        try {
            files = this.context.getAssets().list(Utf8XorDecoder.decode("", ""));
        } catch (IOException e) {
            Logger.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
        }
        // A failed listing leaves files null and is reported the same way as a missing file.
        if (files == null) {
            this.problems.add(Utf8XorDecoder.decode("", "") + File.separator + assetsLog);
            return;
        }
        int assetsLogFound = 0;
        for (String file : files) {
            if (!TextUtils.isEmpty(file) && file.endsWith(assetsLog)) {
                assetsLogFound++;
            }
        }
        Logger.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + assetsLogFound);
        if (assetsLogFound != 1) {
            this.problems.add(Utf8XorDecoder.decode("", "") + File.separator + assetsLog);
        }
    }

    /**
     * Each configured activity must exist in the package with the same theme value before its
     * filters are compared; a missing activity or a theme mismatch is reported once and skips the
     * filter check. Configured receivers are only checked for presence.
     */
    private void checkActivityFilters(ManifestConfig config, ParsedPackage data) {
        ArrayList activities = config.getActivities();
        ArrayList configReceivers = config.getReceivers();
        Map activitiesInPkg = data.getActivities();
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            ActivityEntry activityInCfg = (ActivityEntry) it.next();
            String name = activityInCfg.getName();
            ActivityEntry activityInPkg = (ActivityEntry) activitiesInPkg.get(name);
            if (activityInPkg == null) {
                this.problems.add(Utf8XorDecoder.decode("", "") + name);
            } else if (activityInCfg.getTheme() != activityInPkg.getTheme()) {
                this.problems.add(Utf8XorDecoder.decode("", "") + name);
            } else {
                compareFilters(activityInCfg.getIntentFilters(), activityInPkg.getIntentFilters(), name);
            }
        }
        Iterator it2 = configReceivers.iterator();
        while (it2.hasNext()) {
            ActivityEntry activityInCfg2 = (ActivityEntry) it2.next();
            String name2 = activityInCfg2.getName();
            if (data.getReceivers().get(name2) == null) {
                this.problems.add(Utf8XorDecoder.decode("", "") + name2);
            }
        }
    }

    /**
     * Treats both lists as sets matched by content through matchesFilter, and any filter left
     * unmatched on either side adds one problem for the component. Example: config {A, B} and
     * package {X, Y}, where A matches X only, leaves B in notInPkg and Y in notInCfg, so a problem
     * is added. Two empty lists add nothing.
     */
    private void compareFilters(ArrayList filtersInCfg, ArrayList filtersInPkg, String componentName) {
        ArrayList notInPkg = new ArrayList();
        ArrayList notInCfg = new ArrayList();
        int cfgSize = filtersInCfg.size();
        int pkgSize = filtersInPkg.size();
        // If one side is empty, every filter on the other side counts as unmatched.
        if (cfgSize == 0) {
            notInCfg.addAll(filtersInPkg);
        } else if (pkgSize == 0) {
            notInPkg.addAll(filtersInCfg);
        } else {
            notInPkg.addAll(filtersInCfg);
            notInCfg.addAll(filtersInPkg);
            for (int i = 0; i < cfgSize; i++) {
                IntentFilter cfgFilter = (IntentFilter) filtersInCfg.get(i);
                boolean match = false;
                for (int j = 0; j < pkgSize; j++) {
                    IntentFilter pkgFilter = (IntentFilter) filtersInPkg.get(j);
                    if (matchesFilter(cfgFilter, pkgFilter)) {
                        match = true;
                        // A package filter leaves notInCfg once any config filter matches it, so
                        // one package filter can satisfy several config filters.
                        notInCfg.remove(pkgFilter);
                    }
                }
                if (match) {
                    notInPkg.remove(cfgFilter);
                }
            }
        }
        if (notInCfg.size() > 0 || notInPkg.size() > 0) {
            this.problems.add(Utf8XorDecoder.decode("", "") + componentName);
        }
    }

    /**
     * Two filters match only when their actions, categories, schemes, authority hosts and paths
     * all agree; sections are checked in order 0 to 4, stopping at the first difference.
     */
    private boolean matchesFilter(IntentFilter filter1, IntentFilter filter2) {
        if (!matchesFilterSection(filter1, filter2, 0)) {
            return false;
        }
        if (!matchesFilterSection(filter1, filter2, 1)) {
            return false;
        }
        if (!matchesFilterSection(filter1, filter2, 2)) {
            return false;
        }
        if (!matchesFilterSection(filter1, filter2, 3)) {
            return false;
        }
        if (!matchesFilterSection(filter1, filter2, 4)) {
            return false;
        }
        return true;
    }

    /**
     * The section selects what is compared: 0 actions, 1 categories, 2 schemes, 3 authority hosts,
     * 4 paths. Counts must be equal, and each entry of filter1 must equal some entry of filter2,
     * so order does not matter: actions {MAIN, VIEW} match {VIEW, MAIN}. Authority ports and path
     * pattern types are not compared.
     */
    private boolean matchesFilterSection(IntentFilter filter1, IntentFilter filter2, int section) {
        int count1 = 0;
        int count2 = 0;
        if (section == 0) {
            count1 = filter1.countActions();
            count2 = filter2.countActions();
        } else if (section == 1) {
            count1 = filter1.countCategories();
            count2 = filter2.countCategories();
        } else if (section == 2) {
            count1 = filter1.countDataSchemes();
            count2 = filter2.countDataSchemes();
        } else if (section == 3) {
            count1 = filter1.countDataAuthorities();
            count2 = filter2.countDataAuthorities();
        } else if (section == 4) {
            count1 = filter1.countDataPaths();
            count2 = filter2.countDataPaths();
        }
        // Differing counts fail at once, and two zero counts pass without entering the loop.
        if (count1 != count2) {
            return false;
        }
        for (int i = 0; i < count1; i++) {
            boolean match = false;
            for (int j = 0; j < count2; j++) {
                String d2 = null;
                String d1 = null;
                if (section == 0) {
                    d1 = filter1.getAction(i);
                    d2 = filter2.getAction(j);
                } else if (section == 1) {
                    d1 = filter1.getCategory(i);
                    d2 = filter2.getCategory(j);
                } else if (section == 2) {
                    d1 = filter1.getDataScheme(i);
                    d2 = filter2.getDataScheme(j);
                } else if (section == 3) {
                    d1 = filter1.getDataAuthority(i).getHost();
                    d2 = filter2.getDataAuthority(j).getHost();
                } else if (section == 4) {
                    d1 = filter1.getDataPath(i).getPath();
                    d2 = filter2.getDataPath(j).getPath();
                }
                if (d1.equals(d2)) {
                    match = true;
                }
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream into memory in reads of up to 4096 bytes until read returns -1; the caller
     * closes the stream.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        while (true) {
            int count = is.read(bytes);
            if (count == -1) {
                return byteStream.toByteArray();
            }
            byteStream.write(bytes, 0, count);
        }
    }

    /**
     * The raw AsyncTask overrides forward to the typed methods; runChecks returns null, and that
     * value reaches reportResult.
     */
    @Override
    protected Object doInBackground(Object[] voids) {
        return runChecks((Void[]) voids);
    }

    @Override
    protected void onPostExecute(Object o) {
        reportResult((Void) o);
    }

    /**
     * Runs on the background thread. Each setup step (open the asset, read it, parse the config,
     * read the package) adds one problem and returns if it fails, skipping all checks; the finally
     * block then closes the stream if it was opened.
     */
    protected Void runChecks(Void... voids) {
        InputStream is = null;
        try {
            try {
                is = this.context.getAssets().open(Utf8XorDecoder.decode("", ""));
            } catch (IOException e) {
                Logger.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
            }
            if (is == null) {
                this.problems.add(Utf8XorDecoder.decode("", ""));
                return null;
            }
            byte[] assets = null;
            try {
                assets = readStream(is);
            } catch (IOException e2) {
                Logger.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e2);
            }
            if (assets == null) {
                Logger.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                this.problems.add("the config asset can't be read");
                return null;
            }
            // The config is parsed from the in-memory bytes, so the asset stream is not read again
            // after readStream.
            ManifestConfig config = ManifestParser.parse(this.context, new ByteArrayInputStream(assets));
            if (config == null) {
                this.problems.add(Utf8XorDecoder.decode("", ""));
                return null;
            }
            ParsedPackage data = PackageParser.readPackageData(this.context);
            if (data == null) {
                this.problems.add(Utf8XorDecoder.decode("", ""));
                return null;
            }
            // The checks only append to problems and do not use each other's results, so their
            // order affects only the order of the messages.
            checkActivityFilters(config, data);
            checkServices(config, data);
            checkActivities(config, data);
            checkUnregisteredServices(config, data);
            checkMetaData(config, data);
            checkAssetFiles();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Runs after doInBackground, on the UI thread as AsyncTask's onPostExecute does. Messages are
     * joined with newline-tab separators, and a fixed text is logged when none were collected. Any
     * collected problem makes it throw IllegalArgumentException carrying the joined list, which
     * surfaces on the UI thread.
     */
    protected void reportResult(Void result) {
        super.onPostExecute(result);
        StringBuilder problemsString = new StringBuilder();
        Iterator it = this.problems.iterator();
        while (it.hasNext()) {
            problemsString.append(((String) it.next()) + "\n\t");
        }
        if (TextUtils.isEmpty(problemsString.toString())) {
            problemsString.append(Utf8XorDecoder.decode("", ""));
        }
        Logger.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + problemsString.toString() + Utf8XorDecoder.decode("", ""));
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(Utf8XorDecoder.decode("", "") + problemsString.toString() + Utf8XorDecoder.decode("", ""));
        }
    }
}
