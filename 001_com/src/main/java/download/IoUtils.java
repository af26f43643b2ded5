/*
 * File helpers for the downloader: copying a file with a size check, closing streams without
 * throwing, and MD5 digests of streams, files, byte arrays and strings as lowercase hex.
 */
package download;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IoUtils {

    /**
     * Replaces to with a copy of from, creating missing parent directories. Returns true only if
     * both files end with equal lengths; a missing source or any other exception is printed and
     * yields false.
     */
    public static boolean copyFile(File from, File to) {
        if (to.exists()) {
            to.delete();
        }
        File toParent = to.getParentFile();
        if (!toParent.exists()) {
            toParent.mkdirs();
            if (!toParent.exists()) {
                return false;
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            int len;
            byte[] buffer = new byte[8192];
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return to.exists() && from.length() == to.length();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }

        return false;
    }

    /**
     * Null is ignored and exceptions from close are printed, not thrown, so it can run inside
     * finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream to its end through a DigestInputStream and closes it; returns null instead
     * of throwing if MD5 is unavailable or reading fails.
     */
    public static String md5Stream(InputStream in) {
        DigestInputStream digestInputStream = null;
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(in, messageDigest);
            byte[] buffer = new byte[256 * 1024];
            // The bytes read are discarded; reading only feeds the digest.
            while (digestInputStream.read(buffer) > 0)
                ;
            messageDigest = digestInputStream.getMessageDigest();
            byte[] resultByteArray = messageDigest.digest();
            md5 = toHex(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(digestInputStream);
            IoUtils.closeQuietly(in);
        }
        return md5;
    }

    public static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] resultByteArray = messageDigest.digest(bytes);
        return toHex(resultByteArray);
    }

    /**
     * Two lowercase hex digits per byte, high nibble first; e.g. byte 0xAB becomes "ab" and 0x05
     * becomes "05", so an MD5 gives 32 characters.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder md5StrBuff = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            md5StrBuff.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return md5StrBuff.toString();
    }

    /**
     * Throws only if the file cannot be opened; read failures come back as null from md5Stream.
     */
    public static String md5File(File file) throws FileNotFoundException {
        return md5Stream(new FileInputStream(file));
    }
    public static String md5String(String string) throws NoSuchAlgorithmException {
        // Uses the platform default charset, so the digest of non-ASCII text depends on it.
        return md5(string.getBytes());
    }
}
