/*
 * Signs text with an RSA private key supplied as Base64 PKCS#8 and returns the signature as
 * Base64.
 */
package urs.login;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

class RsaSigner {

    /**
     * The content is signed as UTF-8 bytes with SHA-256 or SHA-1, chosen by useSha256. Any
     * failure, such as a bad key or null content, prints the stack trace and returns null.
     */
    public static String sign(String content, String privateKey, boolean useSha256) {
        try {

            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            PrivateKey priKey = keyFactory.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(algorithmName(useSha256));

            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String algorithmName(boolean useSha256) {
        return useSha256 ? "SHA256WithRSA" : "SHA1WithRSA";
    }

}
