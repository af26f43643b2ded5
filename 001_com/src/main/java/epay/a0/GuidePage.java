package epay.a0;

import android.os.Build;

/** The device's Android level. */
public class GuidePage implements ModelConfig {
    @Override
    public void check(HostCheckResult result) {
        result.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
    }
}
