/*
 * Picks which ConnectionSpec to apply to an SSL socket and decides whether a failed handshake may
 * be retried with a later spec. configureSecureSocket must run before shouldRetry: it moves
 * nextModeIndex past the spec it chooses and records whether any later spec still fits.
 * shouldRetry reads that record and marks later attempts as fallbacks.
 */
package network;

import com.netease.epay.okhttp3.ConnectionSpec;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * 判断Tls错误之后的响应，进行重连或者是关闭连接。
 */
public final class ConnectionSpecSelector {
    //连接协议
    private final List<ConnectionSpec> connectionSpecs;
    //下次需要协商的序列数
    private int nextModeIndex = 0;
    //是否处于回退状态
    private boolean isFallback;
    //是否还可以回退
    private boolean isFallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * hasCompatibleSpec判断当前配置符不符合连接协议
     */
    private boolean hasCompatibleSpec(SSLSocket sslSocket) {
        // 过滤匹配满足的协议集合
        boolean oneOf = false;
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                oneOf = true;
                break;
            }
        }
        return oneOf;
    }

    //配置安全套接字连接SSL，找到满足的连接协议及加密套件，并赋值给SSLSocket。
    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket)
            throws IOException {
        //找到第一个兼容的连接协议
        ConnectionSpec tlsConfiguration = null;
        // Scanning starts at nextModeIndex, so each retry begins after the spec used last.
        // Example: with specs A, B, C where A and C fit, the first call picks A and sets the index
        // to 1; the retry picks C and sets it to 3, which leaves no further fallback.
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                nextModeIndex = i + 1;
                tlsConfiguration = connectionSpec;
                break;
            }
        }

        //如果还是没有配置就是异常的
        if (tlsConfiguration == null) {
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols." + " isFallback=" + isFallback
                            + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols())
            );
        }

        //找到是否还要有可协商的
        isFallbackPossible = hasCompatibleSpec(sslSocket);
        // The chosen spec, the socket and the fallback state are handed to ha.a.a.c before the
        // spec is returned.
        ha.a.a.c(tlsConfiguration, sslSocket, isFallback);
        return tlsConfiguration;
    }

    /**
     * @param e 发生的ioexception
     */
    public boolean shouldRetry(IOException e) {
        // This is set before any check, so the next configureSecureSocket call reports a fallback
        // even when this call declines to retry.
        isFallback = true;

        // isFallbackPossible starts false, so nothing is retried unless configureSecureSocket has
        // run first.
        if (!isFallbackPossible) {
            return false;
        }

        if (e instanceof ProtocolException) {
            return false;
        }

        if (e instanceof InterruptedIOException) {
            return false;
        }

        if (e instanceof SSLHandshakeException
                && e.getCause() instanceof CertificateException) {
            return false;
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        // Handshake and protocol exceptions are both SSLException subclasses, so any remaining
        // SSLException allows a retry and any other IOException does not.
        return (e instanceof SSLHandshakeException || e instanceof SSLProtocolException || e instanceof SSLException);
    }
}
