/*
 * Checks on Robolectric that AccountCipher seals a token into a pair of strings. The first string
 * is not the plain Base64 of the token, a 32-byte key file is left under the app's files
 * directory, and a second, fresh AccountCipher decrypts the pair back to the token.
 */
package epay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.epay.sdk.base.util.SdkBase64;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountCipherTest {

    @Test
    public void savedTokenIsEncryptedWithTheKeyFileAndDecryptsBack() {
        Context context = RuntimeEnvironment.getApplication();
        String[] sealed = new AccountCipher(context).encrypt("urs:buyer@163.com");

        assertNotEquals(SdkBase64.encode("urs:buyer@163.com".getBytes(StandardCharsets.UTF_8)), sealed[0]);
        assertTrue(new File(context.getFilesDir(), "epaySdk/epaysdk_54mb6YC8.key").length() == 32);
        // A new instance does the decryption, so the round trip cannot rest on fields of the
        // encrypting instance.
        assertEquals("urs:buyer@163.com", new AccountCipher(context).decrypt(sealed[0], sealed[1]));
    }
}
