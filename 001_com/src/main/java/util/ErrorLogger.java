package util;

import android.util.Log;

/** Logs an error that its caller catches and goes on past. */
public class ErrorLogger {

    public static void logError(Throwable e) {
        Log.e("ErrorLogger", Log.getStackTraceString(e));
    }
}
