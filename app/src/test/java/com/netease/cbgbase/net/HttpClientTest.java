/*
 * Serves HTTPS from a local MockWebServer whose certificate chain ends in a freshly made root that
 * no trust store knows, then calls through the app's default client to see which check refuses the
 * handshake. The trusted certificate names set in each test decide whether the app's root check
 * applies: when the server's name is listed, the failure message should come from that check,
 * otherwise from the platform's. handshakeFailure unwraps the exception chain to its deepest cause
 * so the two failures can be told apart by message.
 */
package com.netease.cbgbase.net;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The root-certificate check that CbgApp sets up at start (its raw root certificates, the
 * configured domains, verification v2 on by default) refuses a trusted domain whose chain has none
 * of those roots, before the platform check; other domains are left to the platform check alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class HttpClientTest {
    /**
     * One server per test instance; the Before method starts it and stop shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serveOverTlsWithAnUnknownRoot() throws Exception {
        // certificateAuthority(0) makes a CA that allows no intermediate CAs under it, so the leaf
        // is signed by it directly.
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0)
                .commonName("Unknown Root").build();
        // The leaf carries localhost as its subject alternative name, so the hostname check passes
        // and only trust in the root can fail.
        HeldCertificate leaf = new HeldCertificate.Builder().signedBy(root)
                .commonName("localhost").addSubjectAlternativeName("localhost").build();
        // Sending the root along with the leaf gives the client a full chain ending in a root it
        // does not know; false means no proxy tunnel.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(leaf, root.certificate())
                .build().sslSocketFactory(), false);
        // One queued response; the tests expect the handshake to fail before it is served.
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private String handshakeFailure() throws Exception {
        // Host forced to localhost so the name the client checks is the one in the leaf and in the
        // trusted-names list.
        Request request = new Request.Builder().url(server.url("/").newBuilder().host("localhost").build()).build();
        try {
            // newBaseBuilder().build() gives a client with the app's default TLS setup; execute
            // runs the call synchronously, so the exception surfaces here.
            HttpClient.getDefault().newBaseBuilder().build().newCall(request).execute();
            fail("the handshake should fail");
        } catch (SSLHandshakeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            return String.valueOf(cause.getMessage());
        }
        // Not reached: fail throws an AssertionError, which this catch does not take.
        return null;
    }

    @Test
    public void aTrustedDomainWithoutTheAppsRootsIsRefusedByThePin() throws Exception {
        // The listed name matches the leaf's CN=localhost, so the app's root check runs and
        // refuses the unknown root.
        HttpClient.setTrustedCertNames(Collections.singletonList("CN=localhost"));
        assertTrue(handshakeFailure().contains("does not contain the expected root certificate"));
    }

    @Test
    public void otherDomainsAreLeftToThePlatformCheck() throws Exception {
        // A name the leaf does not carry, so the handshake fails for another reason; the message
        // is passed to assertTrue so it shows if the check fails.
        HttpClient.setTrustedCertNames(Collections.singletonList("CN=cbg.163.com"));
        String failure = handshakeFailure();
        assertTrue(failure, !failure.contains("expected root certificate"));
    }
}
