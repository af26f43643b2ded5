/*
 * Computes MD5 digests of strings, byte arrays, files or streams and renders them as lowercase hex
 * via toHex. The file and path variants open a stream and hand it to the stream variant, which
 * closes it.
 */
package com.netease.cbgbase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String getMd5(String value) throws NoSuchAlgorithmException {
        // The string is turned into bytes with the platform default charset.
        return getMd5(value.getBytes());
    }

    public static String getMd5(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        return toHex(md.digest(bytes));
    }

    public static String fileMD5(String path) throws FileNotFoundException {
        return getMd5(new File(path));
    }

    public static String getMd5(File file) throws FileNotFoundException {
        return getMd5(new FileInputStream(file));
    }

    /**
     * Reads the whole stream in 256 KB chunks while the DigestInputStream updates the digest. Both
     * streams are closed in finally, and null is returned on an I/O or algorithm error.
     */
    public static String getMd5(InputStream is) {
        DigestInputStream dis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(is, md);
            byte[] buffer = new byte[256 * 1024];
            while (dis.read(buffer) > 0) ;
            return toHex(dis.getMessageDigest().digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(dis);
            IOUtil.close(is);
        }
        return null;
    }

    /**
     * Each byte gives two lowercase hex digits, high nibble first, so 0x3A becomes "3a" and a
     * 16-byte digest gives 32 characters.
     */
    public static String toHex(byte[] md5) {
        StringBuilder sb = new StringBuilder(md5.length * 2);
        for (int i = 0; i < md5.length; i++) {
            sb.append(Character.forDigit((md5[i] & 0xF0) >> 4, 16)).append(Character.forDigit(md5[i] & 0xF, 16));
        }
        return sb.toString();
    }
}
