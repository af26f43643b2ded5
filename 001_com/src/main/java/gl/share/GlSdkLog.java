/*
 * Gated wrapper over android.util.Log: each method writes to logcat only while enabled is true,
 * and tags get a common prefix so SDK lines can be filtered together.
 */
package gl.share;

import android.text.TextUtils;
import android.util.Log;

public class GlSdkLog {
    /**
     * Starts false, so nothing is logged until it is set.
     */
    private static boolean enabled;

    /**
     * Null or empty tags are returned unchanged; any other tag gains the prefix, e.g. "Net"
     * becomes "GL_SDK_LOG_Net".
     */
    private static String tagWithPrefix(String tag) {
        try {
            if (TextUtils.isEmpty(tag)) {
                return tag;
            }
            return "GL_SDK_LOG_" + tag;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return tag;
    }

	public static void logError(String tag, String message) {
        try {
            if (enabled) {
                Log.e(tagWithPrefix(tag), message);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } 
	}

	public static void logInfo(String tag, String message) {
        try {
            if (enabled) {
                Log.i(tagWithPrefix(tag), message);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } 
	}
	
	static void logInfoWithThrowable(String tag, String message, Throwable throwable) {
        try {
            if (enabled) {
                Log.i(tagWithPrefix(tag), message, throwable);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } 
	}
}
