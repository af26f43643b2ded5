package epay.a0;

import java.io.File;

/** Whether an su binary is on the device. */
public class SuBinaryChecker implements HostCheck {
    @Override
    public void check(HostCheckResult result) {
        boolean su = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        result.put("su", su ? "1" : "0");
    }
}
