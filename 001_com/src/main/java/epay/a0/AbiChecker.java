/*
 * Writes the first supported ABI under "abi", or "" when the list is empty.
 */
package epay.a0;

import android.os.Build;

/** The device's main CPU ABI. */
public class AbiChecker implements HostCheck {
    @Override
    public void check(HostCheckResult result) {
        result.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }
}
