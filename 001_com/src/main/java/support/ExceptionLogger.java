package support;

import android.util.Log;

/**
 * Logs an exception (or its description) that the code handles and goes on from.
 */
public class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }
}
