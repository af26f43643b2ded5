/*
 * Contract for supplying ciphers; implementers and AccountCipher share its UTF-8 charset.
 */
package epay.login;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

public interface CipherProvider {

    Charset CHARSET = StandardCharsets.UTF_8;

    boolean isKeyStored();

    Cipher getCipher(boolean encrypt, byte[] iv);

    boolean isSupported();
}
