/*
 * Stateless helpers for URL building, HTTP GET, stream copying, MD5 hashing and reading the app's
 * version from PackageManager. The streaming methods close the streams they are given, so callers
 * must not reuse them afterwards. Most methods print errors and return a fallback value, while the
 * copy, readBytes and request methods throw IOException instead.
 */
package com.netease.cbg.kylin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
    private static final int BUFFER_SIZE = 8192;

    public static String appendUrlParams(String url, String params) {
        if (url.indexOf("?") > 0) {
            return url + "&" + params;
        }
        return url + "?" + params;
    }

    /**
     * Replaces any existing file with an empty one, then copies the stream into it. Both streams
     * are closed by the stream overload of copy.
     */
    public static boolean copy(InputStream in, File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return copy(in, new FileOutputStream(file)) && file.exists();
    }

    /**
     * Returns "" when the file is missing or cannot be opened; the stream overload returns null if
     * hashing fails.
     */
    public static String getMd5(File file) {
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                return getMd5(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        int version;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to 1 when the package lookup fails.
            version = 1;
        }
        return version;
    }

    public static String getVersionName(Context context) {
        String version;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = "1.0.0";
        }
        return version;
    }

    /**
     * Joins in list order without a trailing delimiter; for example, ["a","b"] with "&" gives
     * "a&b", and an empty list gives "".
     */
    public static String join(List<String> strings, String delimiter) {
        int length = strings.size();
        if (length == 0) return "";
        StringBuffer result = new StringBuffer();
        result.append(strings.get(0));
        for (int i = 1; i < length; i++) {
            result.append(delimiter);
            result.append(strings.get(i));
        }
        return result.toString();
    }

    public static String joinUrlParams(Map<String, String> params) {
        // Copying into a HashMap means the output order follows hashing, not the caller's map
        // order.
        Map<String, String> tmp = new HashMap<>();
        tmp.putAll(params);
        List<String> paramList = new ArrayList<>();
        for (Map.Entry<String, String> entry : tmp.entrySet()) {
            try {
                // Only values are URL-encoded as UTF-8; keys are used as given, so they must
                // already be URL-safe.
                final String param = String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
                paramList.add(param);
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return join(paramList, "&");
    }

    /**
     * Reads until end of stream in 1 KiB chunks and closes the input, even though the caller
     * opened it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        byte[] ret = out.toByteArray();

        in.close();
        out.close();
        return ret;
    }

    public static String requestGet(String urlStr) throws IOException {
        byte[] ret = requestGetByte(urlStr);
        // The bytes are decoded with the platform default charset.
        return ret != null ? new String(ret) : null;
    }

    /**
     * getInputStream throws IOException for error responses, and the finally block still
     * disconnects.
     */
    public static byte[] requestGetByte(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        try {
            connection.connect();
            InputStream is = connection.getInputStream();
            byte[] ret = readBytes(is);
            return ret;
        } finally {
            connection.disconnect();
        }
    }

    public static String toHex(byte[] data) {
        final StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xf0 before the shift keeps negative bytes from sign-extending. Each
            // byte becomes two lowercase hex digits, high nibble first; for example, 0xAF gives
            // "af", so a 16-byte MD5 gives 32 characters.
            sb.append(Character.forDigit((data[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(data[i] & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Consumes the whole stream and closes it; returns the hex digest, or null if MD5 is
     * unavailable or reading fails.
     */
    public static String getMd5(InputStream fileContent) {
        DigestInputStream digestIS = null;
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            digestIS = new DigestInputStream(fileContent, md5Digest);

            final int bufferSize = 256 * 1024;
            final byte[] buffer = new byte[bufferSize];
            // Reading through the DigestInputStream feeds every byte into the digest. The loop
            // ends when read returns -1 at end of stream.
            while (digestIS.read(buffer) > 0) {
            }
            MessageDigest digest = digestIS.getMessageDigest();
            final byte[] rawChecksum = digest.digest();
            return toHex(rawChecksum);
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                digestIS.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                fileContent.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies in 8 KiB blocks. It always closes out and then in, even when a write or out.close()
     * throws. It either returns true or throws.
     */
    public static boolean copy(InputStream in, OutputStream out) throws IOException {
        int count;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            try {
                out.close();
            } finally {
                in.close();
            }
        }
        return true;
    }
}
