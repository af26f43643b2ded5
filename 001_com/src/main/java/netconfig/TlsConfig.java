/*
 * Supplies the platform's default host name verifier, its default X.509 trust managers, and a TLS
 * socket factory built on them. The managers and the factory are created on first use and then
 * cached in static fields, and synchronized access means concurrent first calls build them only
 * once.
 */
package netconfig;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS settings of the app's own HTTP clients: the platform's trust store and host name check,
 * and a TLS socket factory over them.
 */
public final class TlsConfig {

    private static X509TrustManager[] trustManagers;
    private static SSLSocketFactory socketFactory;

    private TlsConfig() {
    }

    public static HostnameVerifier hostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static synchronized X509TrustManager[] trustManagers() {
        if (trustManagers == null) {
            try {
                TrustManagerFactory factory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null key store makes the factory use the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                java.util.List<X509TrustManager> x509 = new java.util.ArrayList<>();
                // Only the X.509 managers are kept, because callers take that type.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        x509.add((X509TrustManager) manager);
                    }
                }
                trustManagers = x509.toArray(new X509TrustManager[0]);
            } catch (GeneralSecurityException e) {
                // A failed setup surfaces as an unchecked exception, and the field stays null, so
                // the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return trustManagers;
    }

    public static synchronized SSLSocketFactory socketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // The nested synchronized call does not block, because this thread already holds
                // the class lock.
                context.init(null, trustManagers(), null);
                socketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return socketFactory;
    }
}
