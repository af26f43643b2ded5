/*
 * RSA helpers with PKCS#1 padding that handle data longer than one block. encrypt takes a Base64
 * X.509 public key, encrypts the UTF-8 text in chunks of modulus bytes minus 11, and returns the
 * joined ciphertext as Base64. decrypt takes a Base64 PKCS#8 private key, decrypts Base64
 * ciphertext in modulus-sized blocks and joins the plaintext. Null input returns null and an empty
 * key throws. Other failures become URSException 661003 when decrypting and 661002 when
 * encrypting.
 */
package urs.login;

import android.text.TextUtils;
import android.util.Base64;

import com.netease.urs.err.URSException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    public static String decrypt(String cipherText, String privateKey) throws URSException {
        if (cipherText == null) {
            return null;
        }
        if (TextUtils.isEmpty(privateKey)) {
            throw URSException.create(661003, "RSA解密Key为空");
        }
        try {
            // Newlines are removed first, so line-wrapped Base64 ciphertext still decodes under
            // NO_WRAP.
            byte[] bytes = Base64.decode(cipherText.replace("\n", ""), Base64.NO_WRAP);
            byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);

            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPrivateKey key = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8EncodedKeySpec);

            // Byte length of the modulus, which is also the size of each ciphertext block; a
            // 1024-bit key gives 128.
            int privateKeyLen = key.getModulus().bitLength() / 8;

         // One Cipher is reused; each doFinal call handles one block and leaves the cipher ready
         // for the next.
         Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
         cipher.init(Cipher.DECRYPT_MODE, key);

         int blockSize = privateKeyLen;
            int offSet = 0;
            byte[] cache = {};
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                int inputLen = bytes.length;
                // Example: 256 bytes with 128-byte blocks take two doFinal calls, at offsets 0 and
                // 128.
                while (inputLen - offSet > 0) {
                    if (inputLen - offSet > blockSize) {
                        cache = cipher.doFinal(bytes, offSet, blockSize);
                    } else {
                        cache = cipher.doFinal(bytes, offSet, inputLen - offSet);
                    }
                    byteArrayOutputStream.write(cache, 0, cache.length);
                    offSet += blockSize;
                }
                // toString() decodes the joined plaintext with the platform default charset.
                return byteArrayOutputStream.toString();
            } catch (Exception e) {
                throw URSException.create(661003, "RSA解密失败", e);
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (URSException e) {
            // Rethrown unchanged so the generic catch below does not wrap it a second time.
            throw e;
        } catch (Exception e) {
            throw URSException.create(661003, "RSA解密失败", e);
        }

    }

    public static String encrypt(String originalText, String publicKey) throws URSException {
        if (originalText == null) {
            return null;
        }
        //若key为空，返回错误信息。
        if (TextUtils.isEmpty(publicKey)) {
            throw URSException.create(661002, "RSA加密Key为空");
        }
        try {
            byte[] publicKeyData = Base64.decode(publicKey, Base64.NO_WRAP);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyData);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);

            // Modulus length in bytes; subtracting the 11 bytes of PKCS#1 v1.5 padding gives 117
            // plaintext bytes per block for a 1024-bit key.
            int publicKeyLen = key.getModulus().bitLength() / 8;

            byte[] plainTextData = originalText.getBytes(StandardCharsets.UTF_8);
            //使用“RSA”算法，创建Cipher加密对象。
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            //使用PublicKey初始化密码对象，并设置为加密模式。
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //计算出在实际的publickKey情况下，一次只能加密的字节数。
            int blockSize = publicKeyLen - 11;

            // Example: 300 plaintext bytes with 117-byte blocks are encrypted at offsets 0, 117
            // and 234, the last chunk being 66 bytes, giving three 128-byte ciphertext blocks.
            int offset = 0;
            byte[] resultBytes = {};
            ByteArrayOutputStream outputStream = null;
            byte[] cache = {};
            try {
                outputStream = new ByteArrayOutputStream();
                int inputLen = plainTextData.length;


                while (offset < plainTextData.length) {
                    if (inputLen - offset > blockSize) {
                        cache = cipher.doFinal(plainTextData, offset, blockSize);
                    } else {
                        cache = cipher.doFinal(plainTextData, offset, inputLen - offset);
                    }
                    outputStream.write(cache, 0, cache.length);
                    offset += blockSize;
                }

                resultBytes = outputStream.toByteArray();
                // Produces one Base64 string without line breaks, the form decrypt decodes.
                return Base64.encodeToString(resultBytes, Base64.NO_WRAP);
            } catch (Exception e) {
                throw URSException.create(661002, "RSA加密失败", e);
            } finally {

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (URSException e) {
            throw e;
        } catch (Exception e) {
            //加密失败，返回错误消息。
            throw URSException.create(661002, "RSA加密失败", e);
        }
    }
}
