/*
 * Declares the cryptographic calls the login module relies on: local encryption and decryption,
 * SM4 encryption whose result carries its key and IV in Sm4EncryptedData, encryption under server
 * or device-info keys, AES-ECB decryption and the app signature.
 */
package urs.login;

import com.netease.urs.err.URSException;

/**
 * 提供本地加解密、SM4、RSA 与应用签名相关API.
 */
public interface SecurityApi {

    /**
     * getLocalEncryptorName throws nothing. Every other call reports failure by throwing URSException.
     */
    String getLocalEncryptorName();

    String encryptForLocal(String data) throws URSException;

    String decryptSm4(String encryptedKey, String encryptedIv, String data) throws URSException;

    String encryptWithServerKey(String data) throws URSException;

    String decryptForLocal(String data) throws URSException;

    String getAppSignature() throws URSException;

    Sm4EncryptedData encryptSm4(String data) throws URSException;

    String encryptWithDeviceInfoKey(String data) throws URSException;

    String decryptAesEcb(String data) throws URSException;
}
