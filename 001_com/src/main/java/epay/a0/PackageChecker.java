/*
 * Writes the host app's package name under "pkg"; the name is read from the context once, at
 * construction.
 */
package epay.a0;

import android.content.Context;

/** The host app's package. */
public class PackageChecker implements HostCheck {
    private final String packageName;

    public PackageChecker(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public void check(HostCheckResult result) {
        result.put("pkg", packageName);
    }
}
