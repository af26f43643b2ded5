/*
 * Reads the debuggable bit once, at construction, and writes it as "1" or "0" under "debuggable"
 * on every check.
 */
package epay.a0;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Whether the host app is a debuggable build. */
public class DebuggableChecker implements HostCheck {
    private final boolean debuggable;

    public DebuggableChecker(Context context) {
        // Masks the one debuggable bit out of the flag set.
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void check(HostCheckResult result) {
        result.put("debuggable", debuggable ? "1" : "0");
    }
}
