/*
 * Passes debug and error messages straight to Android's Log under the given tag.
 */
package nosutil;

import android.util.Log;

/**
 * Log of the NOS upload.
 */
public class NosLog {

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
