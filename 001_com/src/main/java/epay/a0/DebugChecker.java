package epay.a0;

import android.os.Debug;

/** Whether a debugger is attached. */
public class DebugChecker implements HostCheck {
    @Override
    public void check(HostCheckResult result) {
        result.put("debugger", Debug.isDebuggerConnected() ? "1" : "0");
    }
}
