/*
 * Tries to open the Android key store on each check and writes "1" or "0" under "keystore".
 */
package epay.a0;

import android.content.Context;

import java.security.KeyStore;

/** Whether the Android key store can be opened. */
public class KeyStoreChecker implements HostCheck {
    /**
     * The context is not kept or used.
     */
    public KeyStoreChecker(Context context) {
    }

    @Override
    public void check(HostCheckResult result) {
        boolean ok;
        try {
            // Any failure here counts as unavailable, whether the provider is missing or loading
            // fails.
            KeyStore.getInstance("AndroidKeyStore").load(null);
            ok = true;
        } catch (Exception e) {
            ok = false;
        }
        result.put("keystore", ok ? "1" : "0");
    }
}
