/*
 * Reads the installed app's own component data by reflection and returns it as a ParsedPackage for
 * ManifestCheckTask. readPackageData looks up the app's ApplicationInfo, creates a parser object
 * from a class named at runtime and calls its parse method on the APK at sourceDir. It then reads
 * five fields of the returned object. The add methods turn those fields into ActivityEntry,
 * ComponentInfo and meta-data entries. A failed lookup or reflective call gives null.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ParsedPackage;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class PackageParser {

    /**
     * A null paramTypes selects the no-argument constructor, and a null params calls it with no
     * arguments; readPackageData passes both as null on SDK 21 and above.
     */
    private static Object createInstance(String className, Class[] paramTypes, Object[] params) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class pcls = Class.forName(className);
        Constructor constructor = pcls.getDeclaredConstructor(paramTypes != null ? paramTypes : new Class[0]);
        if (params == null) {
            return constructor.newInstance(new Object[0]);
        }
        return constructor.newInstance(params);
    }

    /**
     * getDeclaredField only sees fields declared on the runtime class itself, not inherited ones,
     * and throws NoSuchFieldException when the field is absent; setAccessible lets private fields
     * be read.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Field f = instance.getClass().getDeclaredField(name);
        if (f == null) {
            f = instance.getClass().getField(name);
        }
        f.setAccessible(true);
        return f;
    }

    /**
     * getField also finds inherited fields, but only public ones.
     */
    private static Field findPublicField(Object instance, String name) throws NoSuchFieldException {
        Field f = instance.getClass().getField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Only methods declared on the runtime class itself are found, and the parameter types must
     * match exactly.
     */
    private static Method findMethod(Object instance, String name, Class... parameterTypes) throws NoSuchMethodException {
        Method m = instance.getClass().getDeclaredMethod(name, parameterTypes);
        m.setAccessible(true);
        return m;
    }

    // Parses the installed APK reflectively to collect its declared components and meta-data.
    public static ParsedPackage readPackageData(Context context) {
        ApplicationInfo info = null;
        try {
            // Flags of 0 are enough because only sourceDir is used; an unknown package name leaves
            // info null, so the method returns null.
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info == null) {
            return null;
        }
        try {
            ParsedPackage data = new ParsedPackage();
            // Below SDK 21 the parser is built with the APK path and parsed with a four-argument
            // method; from 21 on it uses the no-argument constructor and a (File, int) method.
            boolean older = Build.VERSION.SDK_INT < 21;
            Class[] classes = {String.class};
            Object[] params = {info.sourceDir};
            if (!older) {
                classes = null;
                params = null;
            }
            Object packageParser = createInstance(Utf8XorDecoder.decode("", ""), classes, params);
            Method method = null;
            Object[] params2 = null;
            if (older) {
                method = findMethod(packageParser, Utf8XorDecoder.decode("", ""), File.class, String.class, DisplayMetrics.class, Integer.TYPE);
                DisplayMetrics metrics2 = new DisplayMetrics();
                // The metrics are library defaults, not the device's own values.
                metrics2.setToDefaults();
                params2 = new Object[]{new File(info.sourceDir), info.sourceDir, metrics2, 0};
            } else {
                method = findMethod(packageParser, Utf8XorDecoder.decode("", ""), File.class, Integer.TYPE);
                params2 = new Object[]{new File(info.sourceDir), 0};
            }
            Object packageObj = method.invoke(packageParser, params2);
            // The first two list fields go through the same routine, once into activities and once
            // into receivers, which is why receivers are stored as ActivityEntry.
            addActivities(data, findField(packageObj, Utf8XorDecoder.decode("", "")).get(packageObj), false);
            addActivities(data, findField(packageObj, Utf8XorDecoder.decode("", "")).get(packageObj), true);
            addServices(data, findField(packageObj, Utf8XorDecoder.decode("", "")).get(packageObj));
            addNames(data, (ArrayList) findField(packageObj, Utf8XorDecoder.decode("", "")).get(packageObj));
            addMetaData(data, (Bundle) findField(packageObj, Utf8XorDecoder.decode("", "")).get(packageObj));
            // Any reflective or cast failure is caught below and gives null, so a partly filled
            // ParsedPackage is never returned.
            return data;
        } catch (Exception e2) {
            Logger.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e2);
            return null;
        }
    }

    private static void addMetaData(ParsedPackage data, Bundle metaData) {
        if (metaData == null) {
            return;
        }
        data.addMetaData(metaData);
    }

    /**
     * Each list element holds a ServiceInfo in a field read reflectively, and only its class name
     * is kept.
     */
    private static void addServices(ParsedPackage data, Object servicesObj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList services = (ArrayList) servicesObj;
        if (services == null) {
            return;
        }
        Iterator it = services.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            ServiceInfo service = (ServiceInfo) findField(o, Utf8XorDecoder.decode("", "")).get(o);
            data.addService(new ComponentInfo(service.name));
        }
    }

    /**
     * Each element yields an ActivityEntry with the ActivityInfo name and theme plus its intent
     * filters, and addToReceivers picks the receiver or the activity map. The info is read from a
     * field declared on the element's own class, while the filter list is read as a public field
     * that may be inherited.
     */
    private static void addActivities(ParsedPackage data, Object activitiesObj, Boolean addToReceivers) throws IllegalAccessException, NoSuchFieldException {
        ArrayList activities = (ArrayList) activitiesObj;
        if (activities == null) {
            return;
        }
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            ActivityInfo activity = (ActivityInfo) findField(o, Utf8XorDecoder.decode("", "")).get(o);
            ActivityEntry activityEntry = new ActivityEntry(activity.name);
            // The theme is copied so that checkActivityFilters can compare it with the configured
            // value.
            activityEntry.setTheme(activity.theme);
            ArrayList intentFilters = (ArrayList) findPublicField(o, Utf8XorDecoder.decode("", "")).get(o);
            if (intentFilters != null) {
                Iterator it2 = intentFilters.iterator();
                while (it2.hasNext()) {
                    activityEntry.addIntentFilter((IntentFilter) it2.next());
                }
            }
            if (addToReceivers.booleanValue()) {
                data.addReceiver(activityEntry);
            } else {
                data.addActivity(activityEntry);
            }
        }
    }

    /**
     * Each plain string becomes a ComponentInfo, and checkUnregisteredServices looks these up by
     * name.
     */
    private static void addNames(ParsedPackage data, ArrayList names) {
        if (names == null) {
            return;
        }
        Iterator it = names.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            data.addName(new ComponentInfo(name));
        }
    }
}
