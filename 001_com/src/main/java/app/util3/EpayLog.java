package app.util3;

import android.util.Log;

/**
 * error always logs. debug logs only after both enable and enableDebug have been called.
 */
public class EpayLog {
    private static String TAG = "epaySdk";
    private static boolean debugEnabled = false;
    private static boolean enabled = false;

    public static void debug(String message) {
        if (enabled && debugEnabled) {
            Log.d(TAG, message);
        }
    }

    // Prefixes the message with the file and line of the first frame outside this class.
    private static String buildMessage(String msg) {
        StackTraceElement caller = null;
        StackTraceElement[] stackList = Thread.currentThread().getStackTrace();
        boolean found = false;
        int length = stackList.length;
        int i = 0;
        while (true) {
            // Frames before the first EpayLog frame, such as getStackTrace itself, are skipped
            // because found starts false. The caller is the first frame after a run of EpayLog
            // frames.
            if (i < length) {
                StackTraceElement stk = stackList[i];
                boolean certainMethod = stk.getClassName().equals(EpayLog.class.getName());
                if (found && !certainMethod) {
                    caller = stk;
                    break;
                }
                found = certainMethod;
                i++;
            } else {
                break;
            }
        }
        // The output looks like "(Main.java:42):msg".
        return "(" + caller.getFileName() + ":" + caller.getLineNumber() + "):" + msg;
    }

    public static void enable() {
        enabled = true;
    }

    public static void error(String message) {
        Log.e(TAG, buildMessage(message));
    }

    public static void enableDebug() {
        debugEnabled = true;
    }
}
