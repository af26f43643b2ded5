package app.crypto.keyset;

import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KmsClients {
    /**
     * A copy-on-write list lets getClient iterate without locking while the list changes.
     */
    private static final CopyOnWriteArrayList<KmsClient> clients =
            new CopyOnWriteArrayList<KmsClient>();

    /**
     * Registers {@code client}; getClient looks at clients in the order they were added.
     */
    public static void add(KmsClient client) {
        clients.add(client);
    }

    /**
     * Returns the first registered {@code KmsClient} that supports {@code keyUri}.
     */
    public static KmsClient getClient(String keyUri) throws GeneralSecurityException {
        // The first match wins, so earlier clients shadow later ones.
        for (KmsClient client : clients) {
            if (client.supports(keyUri)) {
                return client;
            }
        }
        // With no match, or an empty list, this throws and never returns null.
        throw new GeneralSecurityException("No KMS client does support: " + keyUri);
    }

}
