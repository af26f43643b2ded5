/*
 * Builds shared OkHttp clients and runs HttpRequest objects through them, either queued or
 * blocking. Lazily created holders each build one client from createBuilder. That method installs
 * the TlsConfig socket setup when custom TLS is on, or a PinnedTrustManager when root pinning is
 * asked for, and then adds the monitoring listener, a network interceptor and the registered
 * interceptors. customTlsEnabled and expectedRootCerts are read only when a builder is made, while
 * the root-check flag and the trusted names are read at each handshake. Each request gets
 * dispatchStart, then a response, cancel or exception callback, and dispatchFinish after both
 * success and failure.
 */
package com.netease.cbgbase.net;

import android.annotation.SuppressLint;

import app.AppGlobals;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.request.HttpRequest;
import com.netease.cbgbase.utils.LazyValue;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import network.monitor.MetricsEventListener;
import network.monitor.MonitorListenerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import netconfig.InterceptorRegistry;
import servertime.ServerTime;
import netconfig.TlsConfig;

import cookie.AppCookieJar;

public class HttpClient {

    /**
     * Base timeouts are 30 seconds when AppGlobals.isSecure() is true and 15 otherwise. The
     * doubled holders below use 60 or 30.
     */
    public static final int connectTimeoutSec = AppGlobals.isSecure() ? 30 : 15;
    public static final int readTimeoutSec = AppGlobals.isSecure() ? 30 : 15;
    public static final int writeTimeoutSec = AppGlobals.isSecure() ? 30 : 15;
    /**
     * Read only inside createBuilder, so changing it affects clients built afterwards, not ones
     * already cached in a holder.
     */
    private static boolean customTlsEnabled;
    /**
     * Read by PinnedTrustManager at every server check through isRootCheckEnabled, so toggling it
     * affects existing pinned clients too.
     */
    private static boolean rootCheckEnabled = true;
    /**
     * Substrings matched against the leaf certificate's subject name to decide whether the root
     * pin applies; null turns the pin off.
     */
    private static List<String> trustedCertNames;
    /**
     * Captured into each PinnedTrustManager when its builder is created; an empty or null array
     * turns the pin off.
     */
    private static X509Certificate[] expectedRootCerts;
    /**
     * Built once in the constructor; later changes to the builder passed in have no effect on it.
     */
    private OkHttpClient okHttpClient;

    /**
     * Default client: pinned builder with base timeouts, retry on connection failure and the
     * shared cookie jar.
     */
    private static LazyValue<HttpClient> plainHolder = new LazyValue<HttpClient>() {
        @Override
        protected HttpClient init() {
            return new HttpClient();
        }
    };

    /**
     * Pinned builder with doubled timeouts, for example 15 becomes 30 seconds, and retry on
     * connection failure switched off.
     */
    private static LazyValue<HttpClient> noRetryHolder = new LazyValue<HttpClient>() {
        @Override
        protected HttpClient init() {
            OkHttpClient.Builder builder = newSecureBuilder();
            builder.connectTimeout(connectTimeoutSec * 2, TimeUnit.SECONDS);
            builder.readTimeout(readTimeoutSec * 2, TimeUnit.SECONDS);
            builder.writeTimeout(writeTimeoutSec * 2, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(false);
            builder.cookieJar(AppCookieJar.getInstance());
            return new HttpClient(builder);
        }
    };

    /**
     * Same doubled timeouts with retry on. The TlsConfig settings are applied after
     * newSecureBuilder, so they replace whatever socket factory that builder had set.
     */
    private static LazyValue<HttpClient> tlsHolder = new LazyValue<HttpClient>() {
        @Override
        protected HttpClient init() {
            OkHttpClient.Builder builder = newSecureBuilder();
            builder.connectTimeout(connectTimeoutSec * 2, TimeUnit.SECONDS);
            builder.readTimeout(readTimeoutSec * 2, TimeUnit.SECONDS);
            builder.writeTimeout(writeTimeoutSec * 2, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            builder
                    .hostnameVerifier(TlsConfig.hostnameVerifier())
                    .sslSocketFactory(TlsConfig.socketFactory(),
                            TlsConfig.trustManagers()[0])
                    .connectionSpecs(
                            Arrays.asList(
                                    ConnectionSpec.MODERN_TLS,
                                    ConnectionSpec.COMPATIBLE_TLS,
                                    ConnectionSpec.CLEARTEXT));
            builder.cookieJar(AppCookieJar.getInstance());
            return new HttpClient(builder);
        }
    };

    /**
     * Built with createBuilder(false), so it gets no root pin unless customTlsEnabled is set; it
     * uses the base timeouts.
     */
    private static final LazyValue<HttpClient> cookieHolder = new LazyValue<HttpClient>() {
        @Override
        protected HttpClient init() {
            OkHttpClient.Builder builder = createBuilder(false);
            builder.connectTimeout(connectTimeoutSec, TimeUnit.SECONDS);
            builder.readTimeout(readTimeoutSec, TimeUnit.SECONDS);
            builder.writeTimeout(writeTimeoutSec, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            builder.cookieJar(AppCookieJar.getInstance());
            return new HttpClient(builder);
        }
    };

    public HttpClient(OkHttpClient.Builder builder) {
        this.okHttpClient = builder.build();
    }

    /**
     * Uses newBaseBuilder, which depends only on static state, so calling it from the constructor
     * is fine.
     */
    private HttpClient() {
        this.okHttpClient = newBaseBuilder()
                .cookieJar(AppCookieJar.getInstance()).build();
    }

    /**
     * Package-private so PinnedTrustManager reads the current static value at each handshake
     * rather than a copy.
     */
    static boolean isRootCheckEnabled() {
        return rootCheckEnabled;
    }

    static List getTrustedCertNames() {
        return trustedCertNames;
    }

    /**
     * Shorthand for createBuilder(true), the root-pinning variant.
     */
    static OkHttpClient.Builder newSecureBuilder() {
        return createBuilder(true);
    }

    // 默认的 HttpClient
    public static HttpClient getDefault() {
        return plainHolder.get();
    }

    public static HttpClient getCookieClient() {
        return cookieHolder.get();
    }

    public static HttpClient getNoRetryClient() {
        return noRetryHolder.get();
    }

    /**
     * Because holders cache their client, this must be called before the first get of a holder to
     * affect it.
     */
    public static void setCustomTlsEnabled(boolean enabled) {
        customTlsEnabled = enabled;
    }

    public static void setRootCheckEnabled(boolean enabled) {
        rootCheckEnabled = enabled;
    }

    public static void setTrustedCertNames(List<String> trustedCertNames) {
        HttpClient.trustedCertNames = trustedCertNames;
    }

    /**
     * The array is stored by reference and later passed to PinnedTrustManager, so mutating it
     * afterwards changes what pinned clients expect.
     */
    public static void setExpectedRootCerts(X509Certificate[] expectedRootCerts) {
        HttpClient.expectedRootCerts = expectedRootCerts;
    }

    public AppCookieJar getCookieJar() {
        return AppCookieJar.getInstance();
    }

    public final long getServerTime() {
        return ServerTime.getInstance().currentTime();
    }

    /**
     * Returns a fresh pinned builder with base timeouts and retry on; callers still add their own
     * cookie jar or other settings.
     */
    public OkHttpClient.Builder newBaseBuilder() {
        OkHttpClient.Builder builder = newSecureBuilder();
        builder.connectTimeout(connectTimeoutSec, TimeUnit.SECONDS);
        builder.readTimeout(readTimeoutSec, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeoutSec, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        return builder;
    }

    /**
     * Order matters: DNS, then TLS, then listener and interceptors. customTlsEnabled takes
     * precedence over rootCertPin, and with both false the builder keeps OkHttp's default TLS.
     */
    public static OkHttpClient.Builder createBuilder(boolean rootCertPin) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // only use httpdns when in testmode
        if (AppGlobals.isTestMode()) {
            builder.dns(HttpDns.getInstance());
        }

        if (customTlsEnabled) {
            builder
                    .hostnameVerifier(TlsConfig.hostnameVerifier())
                    .sslSocketFactory(TlsConfig.socketFactory(), TlsConfig.trustManagers()[0])
                    .connectionSpecs(
                            Arrays.asList(
                                    ConnectionSpec.MODERN_TLS,
                                    ConnectionSpec.COMPATIBLE_TLS,
                                    ConnectionSpec.CLEARTEXT));
        } else if (rootCertPin) {
            // Wraps the platform's default trust manager, loaded from the system store by
            // init(null), in a PinnedTrustManager used by the socket factory.
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(
                                TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                final X509TrustManager delegate = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                sslContext.init(null, new TrustManager[]{new PinnedTrustManager(delegate, expectedRootCerts)}, new SecureRandom());
                // The handshake check runs through the socket factory's PinnedTrustManager; the
                // plain delegate is the trust manager OkHttp is given alongside it.
                builder.sslSocketFactory(sslContext.getSocketFactory(), delegate);
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                // If setup fails, the exception is only printed and the builder keeps OkHttp's
                // default TLS settings.
                e.printStackTrace();
            }
        }
        builder.eventListenerFactory(MonitorListenerFactory.listenerFactory());
        // Network interceptors see the live connection, so this hands each call's connection to
        // the metrics listener before passing the request on unchanged.
        builder.addNetworkInterceptor(chain -> {
            MetricsEventListener.attachConnection(chain.call(), chain.connection());
            return chain.proceed(chain.request());
        });
        // Application interceptors are added in the order the registry returns them.
        for (Interceptor interceptor : InterceptorRegistry.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        return builder;
    }

    /**
     * Only calls still waiting in the dispatcher queue are cancelled; calls already running are
     * left alone. Tags are compared by identity, so an equal but distinct object does not match.
     */
    public void cancelByTag(Object tag) {
        List<Call> queuedCalls = okHttpClient.dispatcher().queuedCalls();
        if (queuedCalls != null && queuedCalls.size() > 0) {
            for (Call call : queuedCalls) {
                Request request = call.request();
                if (request != null) {
                    Object requestTag = request.tag();
                    if (requestTag == tag && !call.isCanceled()) {
                        call.cancel();
                    }
                }

            }
        }
    }

    public static HttpClient getInstance() {
        return getDefault();
    }

    public void request(HttpRequest request) {
        enqueue(request);
    }

    public void syncRequest(HttpRequest request) {
        execute(request);
    }

    // 异步请求
    public void enqueue(final HttpRequest request) {
        Call call = okHttpClient.newCall(request.getRequest());
        request.dispatchStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends in onFailure; isCanceled separates that case from a
                // real network error.
                if (call.isCanceled()) {
                    request.dispatchCancel();
                } else {
                    request.dispatchException(e);
                }
                request.dispatchFinish(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is handed to the request as is; it is not closed here, so reading
                // and closing its body is left to dispatchResponse.
                request.dispatchResponse(call, response);
                request.dispatchFinish(call);
            }
        });
    }

    //同步请求
    public void execute(HttpRequest request) {
        // Declared outside try so the catch and finally can tell whether newCall itself failed; in
        // that case dispatchFinish receives null.
        Call call = null;
        try {
            call = okHttpClient.newCall(request.getRequest());
            request.dispatchStart(call);
            Response response = call.execute();
            request.dispatchResponse(call, response);
        } catch (Exception e) {
            // Any exception, including one thrown by dispatchResponse, is reported as a cancel if
            // the call was cancelled, otherwise as an exception.
            if (call != null && call.isCanceled()) {
                request.dispatchCancel();
            } else {
                request.dispatchException(e);
            }
        } finally {
            request.dispatchFinish(call);
        }
    }

    public enum Method {
        GET,
        POST,
        HEAD,
        PUT,
        DELETE
    }

    /**
     * Adds a root pin on top of the platform check. The pin applies only when the root check is
     * enabled, the leaf subject contains a trusted name and expected certificates exist; the
     * delegate's normal validation then still runs.
     */
    @SuppressLint("CustomX509TrustManager")
    private static class PinnedTrustManager implements X509TrustManager {
        private final X509TrustManager delegate;
        private final X509Certificate[] expectedCerts;

        public PinnedTrustManager(X509TrustManager delegate, X509Certificate[] expectedCerts) {
            this.delegate = delegate;
            this.expectedCerts = expectedCerts;
        }

        /**
         * Substring match on the leaf's subject DN, so a trusted name "example" matches a subject
         * "CN=api.example.com, O=...". An empty string in the list matches every subject.
         */
        private boolean matchesTrustedName(X509Certificate[] chain) {
            if (getTrustedCertNames() == null || chain == null || chain.length <= 0) {
                return false;
            }
            String subjectName = chain[0].getSubjectDN().getName();
            for (String trustedName : (List<String>) getTrustedCertNames()) {
                if (subjectName.contains(trustedName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Hex SHA-256 of the DER encoding, used only in error text. On failure it returns
         * "unknown:" plus the exception's simple class name instead of throwing.
         */
        private String fingerprint(X509Certificate certificate) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] hash = digest.digest(certificate.getEncoded());
                return toHex(hash);
            } catch (Exception e) {
                return "unknown:" + e.getClass().getSimpleName();
            }
        }

        /**
         * Builds the detail text for the rejection exception. If reading a certificate throws, the
         * entries built so far are kept and an error marker is appended.
         */
        private String describeChain(X509Certificate[] chain) {
            if (chain == null || chain.length == 0) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            try {
                for (int i = 0; i < chain.length; i++) {
                    X509Certificate cert = chain[i];
                    builder.append("[").append(i).append("]{");
                    builder.append("subject=").append(cert.getSubjectX500Principal());
                    builder.append(", issuer=").append(cert.getIssuerX500Principal());
                    builder.append(", issuerDN=").append(cert.getIssuerDN());
                    builder.append(", serial=").append(cert.getSerialNumber().toString(16));
                    builder.append(", notBefore=").append(cert.getNotBefore());
                    builder.append(", notAfter=").append(cert.getNotAfter());
                    builder.append(", sha256=").append(fingerprint(cert));
                    builder.append("}|");
                }
            } catch (Exception e) {
                builder.append("[error]{").append(e.getMessage()).append("}");
            }
            return builder.toString();
        }

        /**
         * True when each certificate from the leaf up to cert is signed by the next one, and cert
         * is the expected certificate or is signed by its key.
         */
        private boolean isAnchored(X509Certificate[] chain, X509Certificate cert, X509Certificate expected) {
            try {
                // Walks from the leaf up to cert, found by reference, checking that each
                // certificate was signed by the next one's key. Any verify failure or bad index
                // lands in the catch and returns false.
                for (int i = 0; chain[i] != cert; i++) {
                    chain[i].verify(chain[i + 1].getPublicKey());
                }
                // A byte-identical certificate needs no signature check; otherwise the expected
                // certificate's key must have signed cert.
                if (!Arrays.equals(cert.getEncoded(), expected.getEncoded())) {
                    cert.verify(expected.getPublicKey());
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Writes the high nibble and then the low nibble of each byte in lowercase, so byte 0xA5
         * becomes "a5".
         */
        private String toHex(byte[] bytes) {
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b & 0xf0) >> 4, 16));
                builder.append(Character.forDigit(b & 0x0f, 16));
            }
            return builder.toString();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (isRootCheckEnabled() && matchesTrustedName(chain)) {
                if (expectedCerts != null && expectedCerts.length != 0) {
                    boolean isVerified = false;

                    // First pass: a chain certificate whose issuer DN equals an expected
                    // certificate's issuer DN, and that anchors to it, verifies the chain.
                    for (X509Certificate cert : chain) {
                        for (X509Certificate expected : expectedCerts) {
                            if (cert.getIssuerDN().equals(expected.getIssuerDN()) && isAnchored(chain, cert, expected)) {
                                isVerified = true;
                                break;
                            }
                        }

                        if (isVerified) {
                            break;
                        }
                    }

                    // Second pass, only if the first found nothing: match on subject principal, or
                    // on the chain certificate's issuer being the expected subject, again
                    // requiring an anchored chain. A match here is logged.
                    if (!isVerified) {
                        for (X509Certificate cert : chain) {
                            for (X509Certificate expected : expectedCerts) {
                                if ((cert.getSubjectX500Principal().equals(expected.getSubjectX500Principal()) || cert.getIssuerX500Principal().equals(expected.getSubjectX500Principal())) && isAnchored(chain, cert, expected)) {
                                    isVerified = true;
                                    LogHelper.info("RootCertVerify", "cert_match_new");
                                    break;
                                }
                            }

                            if (isVerified) {
                                break;
                            }
                        }
                    }

                    // The message carries the full chain description so the rejected chain can be
                    // identified from logs.
                    if (!isVerified) {
                        throw new CertificateException("Server certificate chain does not contain the expected root certificate:" + describeChain(chain));
                    }
                }
            }
            // Reached whenever the pin passes or does not apply, so a pinned chain must also pass
            // the platform's normal validation.
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }
}
