/*
 * Works out the system ROM once, from vendor system properties read by reflection and from the
 * build's display string, then returns the cached name on later calls.
 */
package app.face;

import android.os.Build;

import java.lang.reflect.Method;

/** The phone's system ROM, told by the system property that each vendor sets. */
public class RomInfo {

    private static final RomInfo INSTANCE = new RomInfo();

    private String romName;

    public static RomInfo getInstance() {
        return INSTANCE;
    }

    /** "sys_miui", "sys_emui", "sys_flyme" or "sys_other". */
    public synchronized String getRomName() {
        // The first match wins in the order MIUI, EMUI, Flyme. synchronized keeps concurrent first
        // calls from racing on the cache.
        if (romName == null) {
            if (!property("ro.miui.ui.version.name").isEmpty()) {
                romName = "sys_miui";
            } else if (!property("ro.build.version.emui").isEmpty()) {
                romName = "sys_emui";
            } else if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
                romName = "sys_flyme";
            } else {
                romName = "sys_other";
            }
        }
        return romName;
    }

    private static String property(String key) {
        try {
            // SystemProperties is hidden from the public SDK, so it is reached by reflection; a
            // missing property, null or any failure reads as "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
