/*
 * Supplies AES/CBC ciphers keyed by 32 random bytes that are kept in a file under the app's files
 * directory, in an epaySdk subfolder. The key is loaded lazily on the first getCipher call. If the
 * file is missing or not exactly 32 bytes long, isSupported generates a new key, writes it to the
 * file and fills the in-memory copy. Encryption picks a fresh random 16-byte IV, while decryption
 * needs the IV supplied by the caller.
 */
package epay.login;

import android.content.Context;

import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCipherProvider implements CipherProvider {

    Random random = new SecureRandom();
    /**
     * The key starts as zeros; isKeyZeroed treats zeros in the first four bytes as meaning the key
     * is not loaded yet.
     */
    private byte[] key; //32字节
    private File keyFile;
    private String keyDirectory;

    protected FileCipherProvider(Context context) {
        File mLogDirectory = context.getFilesDir();
        // keyDirectory is set only when the files directory is available.
        if (mLogDirectory != null) {
            keyDirectory = mLogDirectory.getAbsolutePath() + File.separator
                    + "epaySdk"+File.separator;
        }
        // 密钥文件
        keyFile = new File(keyDirectory, "epaysdk_54mb6YC8.key");
        key = new byte[32];

    }
    /**
     * 把密钥从文件中读出来，文件无效时重新生成
     */
    private void loadKey() {
        // This is the same length check that isKeyStored uses. A file that fails it is replaced
        // with newly generated bytes, which also fill key.
        if (!keyFile.exists() || keyFile.length() != 32) {
            isSupported();
        } else {
            FileInputStream in = null;
            try {
                in = new FileInputStream(keyFile);
                in.read(key);
            } catch (IOException e) {
                ExceptionUtil.printException(e,null);
            } finally {
                FileUtil.closeStream(in);
            }
        }
    }

    @Override
    public Cipher getCipher(boolean isEncryptMode, byte[] iv) {
        // The key is loaded from disk only on the first use; later calls reuse the bytes in
        // memory.
        if(isKeyZeroed())
            loadKey();

        Cipher cipher = null;
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            if (isEncryptMode) {
                //加密要生成iv,解密需从外部指定iv
                iv = new byte[16];
                random.nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
        } catch (Exception e) {
            // Exceptions are logged and the cipher is returned as it stands: null if getInstance
            // failed, or not initialized if init failed.
            ExceptionUtil.printException(e,null);
        }

        return cipher;
    }

    @Override
    public boolean isSupported() {
        // Each call creates the directory, replaces any existing key file and writes 32 new random
        // bytes, returning true once they are written. Data encrypted under the previous key
        // cannot be decrypted afterward.
        new File(keyDirectory).mkdirs();
        if (keyFile.exists())
            keyFile.delete();

        SecureRandom random = new SecureRandom();
        random.nextBytes(key);

        FileOutputStream out = null;
        try {
            out= new FileOutputStream(keyFile);
            out.write(key);
            out.flush();
            return true;
        }catch (IOException e){
            ExceptionUtil.printException(e,null);
            return false;
        }finally {
            FileUtil.closeStream(out);
        }
    }

    @Override
    public boolean isKeyStored() {
        return keyFile.exists() && keyFile.length() == 32;
    }

    private boolean isKeyZeroed(){
        return key[0]==0 && key[1]==0 && key[2]==0 && key[3]==0;
    }

}
