/*
 * Reports the host app's targetSdkVersion under "targetSdk". The value is read once from the
 * Context when the checker is built, and each check reuses it.
 */
package epay.a0;

import android.content.Context;

/** The SDK level the host app targets. */
public class TargetSdkChecker implements HostCheck {
    private final int targetSdk;

    public TargetSdkChecker(Context context) {
        targetSdk = context.getApplicationInfo().targetSdkVersion;
    }

    @Override
    public void check(HostCheckResult result) {
        result.put("targetSdk", String.valueOf(targetSdk));
    }
}
