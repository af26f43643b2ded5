/*
 * Exercises the AesUtils CBC helpers with fixed hex key and IV strings. Encrypting then decrypting
 * returns the plaintext, and null decrypts to null. Decrypting under an empty key or a different
 * key throws URSException with code 661003.
 */
package urs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.netease.urs.err.URSException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesUtilsTest {
    private static final String KEY = "000102030405060708090a0b0c0d0e0f";
    private static final String IV = "0f0e0d0c0b0a09080706050403020100";

    @Test
    public void cbcRoundTripsAndNullStaysNull() throws URSException {
        String sealed = AesUtils.encryptCbc("token-1", KEY, IV);
        assertEquals("token-1", AesUtils.decryptCbc(sealed, KEY, IV));
        assertNull(AesUtils.decryptCbc(null, KEY, IV));
    }

    @Test
    public void missingKeyOrWrongKeyFailsWithTheDecryptCode() throws URSException {
        String sealed = AesUtils.encryptCbc("token-1", KEY, IV);
        // Both an empty key and a different key of the same length must fail. fail() throws
        // AssertionError, which the URSException catch does not swallow.
        for (String key : new String[] {"", "ffeeddccbbaa99887766554433221100"}) {
            try {
                AesUtils.decryptCbc(sealed, key, IV);
                fail("decrypted with key " + key);
            } catch (URSException e) {
                assertEquals(661003, e.getCode());
            }
        }
    }
}
