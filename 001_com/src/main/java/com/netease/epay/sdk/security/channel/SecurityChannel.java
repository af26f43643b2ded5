/*
 * Exposes a native library as static methods for request and response signatures, symmetric and
 * asymmetric encryption, and key generation. Loading the class swaps in a fresh BouncyCastle
 * provider and then loads the native library, so every native method depends on that static block
 * having run.
 */
package com.netease.epay.sdk.security.channel;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

@Keep
public class SecurityChannel {

    static {
        // insertProviderAt does nothing when a provider with the same name is already installed,
        // so the existing "BC" is removed first.
        Security.removeProvider("BC");
        Security.insertProviderAt(new BouncyCastleProvider(), 0);
        System.loadLibrary("sdk-scrty-chnnl");
    }

    public static final int MODE_DEBUG = 0;
    public static final int MODE_RELEASE = 1;

    /**
     * Limits init's mode argument to the two constants; SOURCE retention means this is only
     * checked at build time, not at runtime.
     */
    @IntDef(value = {MODE_DEBUG, MODE_RELEASE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SecurityChannelMode {
    }

    public native static void init(String channel, @SecurityChannelMode int mode);

    public native static byte[] reqSig(byte[] request, String requestId, long t, String r, String alias);

    public native static byte[] respSig(byte[] encryptedPayload, String alias, long temporaryKeyStartTime, String temporaryKey, String requestId, String iv);

    public native static byte[] encrypt(byte[] data, String key, long temporaryKeyStartTime, String temporaryKey, byte[] encryptedData);

    public native static byte[] decrypt(byte[] data, String key, long temporaryKeyStartTime, String temporaryKey, String iv, byte[] signature);

    public native static byte[] asymmetricEncrypt(byte[] data);

    public native static byte[] genSymmetricEncryptKey();

    public native static long getT();

    public native static String getN();
}
