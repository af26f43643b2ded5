/*
 * Answers each host name check by handing the host and TLS session to OkHttp's OkHostnameVerifier
 * and returning its verdict.
 */
package tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/** The pay client's host name check: OkHttp's own. */
public class DefaultHostnameVerifier implements HostnameVerifier {
    /**
     * Holds no state, so this one instance can be shared.
     */
    public static final DefaultHostnameVerifier INSTANCE = new DefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
