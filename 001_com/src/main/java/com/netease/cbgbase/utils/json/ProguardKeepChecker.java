/*
 * Uses reflection to decide whether a class that Gson will bind keeps its field names. An array is
 * reduced to its element type. A class passes at once if it is in a listed package, is annotated
 * CbgKeep, or implements one of the marker or base types. Of the remaining classes, those outside
 * the project packages also pass, while project classes need SerializedName on every instance
 * field or an IllegalArgumentException is thrown.
 */
package com.netease.cbgbase.utils.json;

import com.netease.cbg.condition.BaseConfig;
import com.netease.cbg.models.NoProguard;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.model.NoProguardModel;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ProguardKeepChecker {
    /**
     * Entries are matched by substring containment, so "java.lang" also covers
     * "java.lang.reflect".
     */
    private static final List<String> keepPackages = new ArrayList<>();

    static {
        keepPackages.add("com.netease.cbg.models");
        keepPackages.add("com.netease.cbg.debugtool");
        keepPackages.add("com.netease.cbg.condition");
        keepPackages.add("com.netease.cbg.conditionparser");

        keepPackages.add("com.netease.xyqcbg.model");
        keepPackages.add("com.netease.xyqcbg.ivas");
        keepPackages.add("com.netease.xyqcbg.condition");

        keepPackages.add("com.netease.cbg.urssdk.model");
        keepPackages.add("com.netease.cbgbase.advertise");
        keepPackages.add("com.netease.cbg.headline.library.model");
        keepPackages.add("com.netease.cbg.autoissue");
        keepPackages.add("com.netease.cbgbase.filesynchronizer");
        keepPackages.add("java.lang");
        keepPackages.add("com.netease.cbgbase.filesynchronizer.model");

    }

    public static void checkProguard(Class clazz) {
        // Only one array level is stripped, so String[] is checked as String.
        if (clazz.isArray()) {
            Class<?> componentType = clazz.getComponentType();
            clazz = componentType;
        }
        if (clazz == null || clazz.isPrimitive()) {
            return;
        }
        // Drops the last segment of the canonical name. For a nested class
        // com.netease.cbg.models.Foo.Bar this gives "com.netease.cbg.models.Foo", which still
        // contains the listed package "com.netease.cbg.models".
        String packageName = clazz.getCanonicalName().substring(0, clazz.getCanonicalName().lastIndexOf("."));
        if (containPackage(packageName)) {
            return;
        }
        if (clazz.isAnnotationPresent(CbgKeep.class)) {
            return;
        }
        // Any exception from these type checks is printed, and the class falls through to the
        // field check.
        try {
            if (JsonBundleUtils.JsonUtilsMarker.class.isAssignableFrom(clazz)) {
                return;
            }
            if (NoProguard.class.isAssignableFrom(clazz)) {
                return;
            }
            if (NoProguardModel.class.isAssignableFrom(clazz)) {
                return;
            }
            if (BaseConfig.class.isAssignableFrom(clazz)) {
                return;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // Classes outside the project packages, such as library types, pass without a field check.
        if (!packageName.contains("com.netease.cbg") && !packageName.contains("com.netease.xyqcbg")) {
            return;
        }
        if (!hasOnlyKeptFields(clazz)) {
            throw new IllegalArgumentException(String.format("%s no proguard!!!", clazz));
        }
    }

    /**
     * Only fields declared on the class itself are checked, not inherited ones. A class with no
     * instance fields returns true.
     */
    private static boolean hasOnlyKeptFields(Class clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Every instance field must be annotated with SerializedName.
            if (!field.isAnnotationPresent(SerializedName.class)) {
                return false;
            }
        }
        return true;
    }

    private static boolean containPackage(String packName) {
        for (String s : keepPackages) {
            if (packName.contains(s)) {
                return true;
            }
        }
        return false;
    }
}
