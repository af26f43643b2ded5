/*
 * Gates all monitoring output behind the static debugEnabled switch, which starts false; logObject
 * serializes its argument to JSON only when output is enabled.
 */
package network.monitor;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;

public class MonitorLog {
    public static boolean debugEnabled = false;

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            LogHelper.error(tag, message);
        }
    }

    public static void logObject(String tag, Object object) {
        if (debugEnabled) {
            LogHelper.debug(tag, JsonBundleUtils.toJson(object));
        }
    }

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            LogHelper.debug(tag, message);
        }
    }
}
