/*
 * Identifies the device maker and system flavour from android.os.Build strings and system
 * properties. getSystemProperty runs the getprop binary, and if it prints nothing it falls back to
 * calling the hidden SystemProperties.get by reflection. The vendor checks test MANUFACTURER
 * first, then BRAND, and some also treat a non-empty vendor property as a match. All string checks
 * are case-insensitive and keep no state, so each call that reaches a property lookup starts a new
 * process.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import support.ExceptionLogger;

/**
 * ROM相关的工具类
 */
public final class RomUtil {

    /**
     * isMiui returns true when this key has a non-empty value. isEmui, isOppo and isVivo use the
     * keys below the same way.
     */
    private static final String MIUI_PROPERTY_KEY = "ro.miui.ui.version.name";

    /**
     * Property Key - emui version
     */
    private static final String EMUI_PROPERTY_KEY = "ro.build.version.emui";

    /**
     * Property Key - oppo rom
     */
    private static final String OPPO_PROPERTY_KEY = "ro.build.version.opporom";

    /**
     * Property Key - vivo os
     */
    private static final String VIVO_PROPERTY_KEY = "ro.vivo.os.version";

    public static String getSystemProperty(final String propertyKey, final String defaultValue) {
        String property = defaultValue;
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder();
            // An empty key runs getprop with no argument, which lists every property, and only the
            // first output line is then read.
            if (TextUtils.isEmpty(propertyKey)) {
                processBuilder.command("/system/bin/getprop");
            } else {
                processBuilder.command("/system/bin/getprop", propertyKey);
            }
            // Merges stderr into stdout, so an error message from getprop would be read as the
            // value.
            processBuilder.redirectErrorStream(true);
            process = processBuilder.start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            property = bufferedReader.readLine();
            // A null line (no output) also counts as empty and triggers the reflective lookup,
            // while an exception keeps defaultValue.
            if (TextUtils.isEmpty(property)) {
                property = getSystemPropertyReflect(propertyKey, defaultValue);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }
            }
            // Ends the getprop process on every path once it has started, whether or not it has
            // exited.
            if (process != null) {
                process.destroy();
            }
        }
        return property;
    }

    public static String getSystemPropertyReflect(final String propertyKey, final String defaultValue) {
        String property = "";
        try {
            // SystemProperties.get(String, String) is static, so the receiver passed to invoke is
            // ignored. On any failure this method returns "" rather than defaultValue.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getMethod("get", String.class, String.class);
            property = (String) getMethod.invoke(cls, propertyKey, defaultValue);
        } catch (Exception e) {
            ExceptionLogger.log("System property invoke error: " + e);
        }
        return property;
    }

    /**
     * Whether the device is manufactured by Huawei
     *
     * @return boolean
     */
    public static boolean isHuawei() {
        // A match on MANUFACTURER returns at once, and BRAND is checked against two strings only
        // when the manufacturer differs.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            return true;
        } else if (Build.BRAND.equalsIgnoreCase("HUAWEI") ||
                Build.BRAND.equalsIgnoreCase("HONOR")) {
            return true;
        }

        return false;
    }

    /**
     * Whether the device is manufactured by Xiaomi
     *
     * @return boolean
     */
    public static boolean isXiaomi() {
        boolean isXiaomi = false;
        if (Build.MANUFACTURER.equalsIgnoreCase("XIAOMI")) {
            isXiaomi = true;
        } else if (Build.BRAND.equalsIgnoreCase("XIAOMI") ||
                Build.BRAND.equalsIgnoreCase("REDMI")) {
            isXiaomi = true;
        }

        return isXiaomi;
    }

    /**
     * Whether the device is manufactured by Oppo
     *
     * @return boolean
     */
    public static boolean isOppo() {
        boolean isOppo = false;
        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            isOppo = true;
        } else if (Build.BRAND.equalsIgnoreCase("OPPO") ||
                Build.BRAND.equalsIgnoreCase("REALME")) {
            isOppo = true;
        } else if (!TextUtils.isEmpty(getSystemProperty(OPPO_PROPERTY_KEY, ""))) {
            isOppo = true;
        }

        return isOppo;
    }

    /**
     * Whether the device is manufactured by vivo
     *
     * @return boolean
     */
    public static boolean isVivo() {
        boolean isVivo = false;
        if (Build.MANUFACTURER.equalsIgnoreCase("VIVO")) {
            isVivo = true;
        } else if (Build.BRAND.equalsIgnoreCase("VIVO")) {
            isVivo = true;
        } else if (!TextUtils.isEmpty(getSystemProperty(VIVO_PROPERTY_KEY, ""))) {
            isVivo = true;
        }

        return isVivo;
    }

    /**
     * Whether the device runs MIUI
     *
     * @return boolean
     */
    public static boolean isMiui() {
        // True when getprop or the reflective fallback returns any non-empty text for the key. A
        // failed lookup yields "" and so reads as false.
        return !TextUtils.isEmpty(getSystemProperty(MIUI_PROPERTY_KEY, ""));
    }

    /**
     * Whether the device runs EMUI
     *
     * @return boolean
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty(EMUI_PROPERTY_KEY, ""));
    }

    /**
     * Whether the device is manufactured by Black Shark
     *
     * @return boolean
     */
    public static boolean isBlackShark() {
        boolean isBlackShark = false;

        if (Build.MANUFACTURER.equalsIgnoreCase("BLACKSHARK")) {
            isBlackShark = true;
        } else if (Build.BRAND.equalsIgnoreCase("BLACKSHARK")) {
            isBlackShark = true;
        }

        return isBlackShark;
    }

    /**
     * Same MANUFACTURER-then-BRAND test as isBlackShark, with no property fallback.
     */
    public static boolean isOnePlus() {
        boolean isOnePlus = false;

        if (Build.MANUFACTURER.equalsIgnoreCase("ONEPLUS")) {
            isOnePlus = true;
        } else if (Build.BRAND.equalsIgnoreCase("ONEPLUS")) {
            isOnePlus = true;
        }

        return isOnePlus;
    }

}
