package urs.login;

import android.content.Context;

/** Makes the product's RSA key pair in the Android keystore, under the alias for the product. */
final class KeystoreInitializer {
    private KeystoreInitializer() {
    }

    static void initialize(String productId, Context context, String alias) throws Exception {
        new RsaKeyStoreEncryptor(context, alias + "_" + productId).initialize();
    }
}
