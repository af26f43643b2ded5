/*
 * Checks that once a device keystore is installed, AccountCipher keeps its key under an alias in
 * the AndroidKeyStore and writes no key file. The second part of the sealed pair decodes to 16
 * bytes, and a fresh instance still decrypts the token.
 */
package epay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.epay.sdk.base.util.SdkBase64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.DeviceKeyStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class KeystoreCipherProviderTest {

    @Test
    public void onADeviceWithAKeystoreTheTokenIsSealedWithTheKeystoreKeyAndNoKeyFile() throws Exception {
        // The keystore is installed before any AccountCipher is built, so encrypt already has it
        // to work with.
        DeviceKeyStore.install();
        Context context = RuntimeEnvironment.getApplication();
        String[] sealed = new AccountCipher(context).encrypt("urs:buyer@example.com");

        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before it is queried; containsAlias on an unloaded store
        // throws KeyStoreException.
        store.load(null);
        assertTrue(store.containsAlias("epaysdk_54mb6YC8"));
        // This is the same key file path that AccountCipherTest expects to be written when no
        // keystore is installed.
        assertFalse(new File(context.getFilesDir(), "epaySdk/epaysdk_54mb6YC8.key").exists());
        assertNotEquals(SdkBase64.encode("urs:buyer@example.com".getBytes(StandardCharsets.UTF_8)), sealed[0]);
        assertEquals(16, SdkBase64.decode(sealed[1]).length);
        assertEquals("urs:buyer@example.com", new AccountCipher(context).decrypt(sealed[0], sealed[1]));
    }
}
