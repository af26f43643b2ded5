/*
 * Serves a JCA provider named "AndroidKeyStore" whose KeyStore and AES KeyGenerator share one
 * static map of secret keys. Generating a key with a KeyGenParameterSpec stores it under the
 * spec's keystore alias, and the Store then reads, lists and deletes entries from that same map.
 * install() has to run before the app asks for a KeyStore of type "AndroidKeyStore". Keys stay in
 * the map until deleted, across every Store instance in the process. Certificates are never kept:
 * the Store's certificate lookups answer null or false, and its certificate writes throw.
 */
package run;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's keystore, a piece of the test host: Android installs an "AndroidKeyStore" provider
 * in every app process (its KeyGenerator makes a key from a KeyGenParameterSpec and keeps it under
 * the spec's alias; its KeyStore hands the key out by alias); Robolectric has none. Secret keys
 * only, kept in memory for the process.
 */
public final class DeviceKeyStore extends Provider {
    /**
     * Static because JCA builds a fresh SPI object on each getInstance, so a key made by one
     * AesKeys must still be found by a later Store.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "device keystore of the test host");
        // JCA creates these classes reflectively from the class name, so each needs to be a public
        // static class with a no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesKeys.class.getName());
    }

    /** Installs the device keystore, as Android does at the start of an app process. */
    public static void install() {
        // Keeps install repeatable: once the provider is registered, a second call adds nothing.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
    }

    public static final class AesKeys extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // The alias and the key size come only from a KeyGenParameterSpec, so any other spec
            // is rejected here.
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            spec = (KeyGenParameterSpec) params;
            // A null random leaves the default SecureRandom in place.
            if (random != null) this.random = random;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Without a spec there is no alias to store the key under, so this init is refused.
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Converts bits to bytes, so engineInit with a spec must come first: a 256-bit spec
            // gives 32 bytes, and a non-positive size falls back to 128 bits, which is 16 bytes.
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Replaces any key already held under the alias, so later lookups return the newest
            // key.
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias returns null.
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry, so this answers exactly as engineContainsAlias does.
            return KEYS.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The password and the chain are dropped; only the key is kept.
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are held, so every certificate query answers null or false.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // the device keystore is always loaded
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            // Keys live only in memory, so there is nothing to write out.
            throw new UnsupportedOperationException();
        }
    }
}
