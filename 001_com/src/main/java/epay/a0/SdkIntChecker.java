/*
 * Records the device's Android API level, as text, under "sdkInt" in the check result.
 */
package epay.a0;

import android.os.Build;

/** The device's Android level. */
public class SdkIntChecker implements HostCheck {
    @Override
    public void check(HostCheckResult result) {
        result.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
    }
}
