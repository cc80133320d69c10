package com.vivo.unionsdk;

import android.content.Context;
import android.content.res.Resources;

/** Holds the loaded pay plugin's resources and reads its strings by name. */
public final class ConfigUtil {
    private static Context pluginContext;
    private static Resources resources;

    private ConfigUtil() {
    }

    public static void setResources(Context context, Resources res) {
        pluginContext = context;
        resources = res;
    }

    /** The plugin's string resource of that name, or "" when there is none. */
    public static String get(String name) {
        if (resources == null || pluginContext == null || name == null) {
            return "";
        }
        int id = resources.getIdentifier(name, "string", pluginContext.getPackageName());
        return id == 0 ? "" : resources.getString(id);
    }
}
