package app.crypto.keyset;

import static org.junit.Assert.assertSame;

import java.security.GeneralSecurityException;

import org.junit.Test;

public class KmsClientsTest {

    @Test
    public void returnsTheAddedClientThatSupportsTheUri() throws GeneralSecurityException {
        KmsClient client = new KmsClient() {
            @Override
            public boolean supports(String keyUri) {
                return keyUri.startsWith("test-kms://");
            }

            @Override
            public Aead getAead(String keyUri) {
                // The Aead is never asked for here, so null suffices.
                return null;
            }
        };
        KmsClients.add(client);
        assertSame(client, KmsClients.getClient("test-kms://keys/1"));
    }
}
