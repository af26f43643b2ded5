package urs.login;

/** Data encrypted with a fresh SM4 key and IV, kept with them. */
public class Sm4EncryptedData {
    private final String key;
    private final String iv;
    private final String encryptedData;

    public Sm4EncryptedData(String key, String iv, String encryptedData) {
        this.key = key;
        this.iv = iv;
        this.encryptedData = encryptedData;
    }

    public String getKey() {
        return key;
    }

    public String getIv() {
        return iv;
    }

    public String getEncryptedData() {
        return encryptedData;
    }
}
