/*
 * Static string helpers for joining, hex encoding, MD5 digests, pulling values out of cookie-style
 * and query-style strings, turning a price in fen into a yuan string, and empty checks. getMd5
 * builds on toHex, and the Bundle join builds on the pair join and the list join.
 */
package com.netease.cbg.util;

import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StringUtil {
    /**
     * Puts joint between every character, for example ("abc", "-") gives "a-b-c"; s needs at least
     * one character because chars[0] is read unconditionally.
     */
    public static String join(String s, String joint) {
        char[] chars = s.toCharArray();
        StringBuffer buf = new StringBuffer();
        buf.append(chars[0]);
        for (int i = 1; i < chars.length; i++) {
            buf.append(joint);
            buf.append(chars[i]);
        }
        return buf.toString();
    }

    public static String join(String s1, String joint, String s2) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(s1);
        strBuf.append(joint);
        strBuf.append(s2);
        return strBuf.toString();
    }

    /**
     * An empty list gives "", and a single element is returned with no joint.
     */
    public static String join(List<String> strList, String joint) {
        int listLen = strList.size();
        if (listLen == 0) {
            return "";
        }
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(strList.get(0));

        for (int i = 1; i < listLen; i++) {
            strBuf.append(joint);
            strBuf.append(strList.get(i));
        }
        return strBuf.toString();
    }

    /**
     * Each entry becomes key + innerJoint + value, in the Bundle's keySet order; a value that is
     * not a String comes back null from getString and is appended as "null".
     */
    public static String join(Bundle strBundle, String innerJoint, String interJoint) {
        List<String> pairList = new ArrayList<String>();
        Set<String> keys = strBundle.keySet();
        Iterator<String> keyIter = keys.iterator();
        while (keyIter.hasNext()) {
            String key = (String) keyIter.next();
            String val = strBundle.getString(key);
            pairList.add(join(key, innerJoint, val));
        }
        return join(pairList, interJoint);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Writes the high nibble, then the low one, in lowercase: byte 0xA3 becomes "a3". The
            // mask is applied after int promotion, so a negative byte does not sign-extend.
            sb.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Segments split on ";" are not trimmed, so a key matches only at the start of a segment, and
     * the first match wins.
     */
    public static String getValueFromParamsString(String key, String paramsString) {
        // return null if cookie not exists
        if (paramsString == null) {
            return null;
        }
        String[] cookie_array = paramsString.split(";");
        String s = key + "=";
        for (int i = 0; i < cookie_array.length; i++) {
            if (cookie_array[i].startsWith(s)) {
                return cookie_array[i].substring(s.length());
            }
        }
        return null;
    }

    /**
     * Same lookup as above but split on "&"; the value is returned without URL decoding.
     */
    public static String getValueFromQueryString(String key, String queryString) {
        // return null if cookie not exists
        if (queryString == null) {
            return null;
        }
        String[] cookie_array = queryString.split("&");
        String s = key + "=";
        for (int i = 0; i < cookie_array.length; i++) {
            if (cookie_array[i].startsWith(s)) {
                return cookie_array[i].substring(s.length());
            }
        }
        return null;
    }

    /**
     * A null input gives null rather than an empty map. A pair is kept only when "=" splits it
     * into exactly two parts: "a=1" is kept, while "a=" and "a=b=c" are dropped. A later duplicate
     * key replaces an earlier one.
     */
    public static Map<String,String> parseQueryString(String queryString) {
        if (queryString == null) {
            return null;
        }
        Map<String,String> params = new HashMap<String,String>();
        String[] pairs = queryString.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].equals("")) continue;
            String[] keyValue = pairs[i].split("=");
            if (keyValue.length == 2) {
                params.put(keyValue[0], keyValue[1]);
            }
        }
        return params;
    }

    /**
     * 获取字节数组的MD5
     *
     * @param b
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String getMd5(byte[] b) throws NoSuchAlgorithmException {
        // An MD5 digest is 16 bytes, so the result is 32 lowercase hex characters, the form
        // compared against the server's MD5 list.
        MessageDigest mDigest = MessageDigest.getInstance("MD5");
        byte[] md5Byte = mDigest.digest(b);
        return toHex(md5Byte);
    }

    /**
     * Treats the digits as fen and inserts the decimal point two places from the end: "5" gives
     * "0.05", "42" gives "0.42" and "1234" gives "12.34"; an empty string is returned unchanged.
     */
    public static String fen2yuan(String fenPrice) {
        StringBuffer price = new StringBuffer(fenPrice);
        if (price.length() == 1) {
            price.insert(0, "0.0");
        } else if (price.length() == 2) {
            price.insert(0, "0.");
        } else if (price.length() > 2) {
            price.insert(price.length() - 2, ".");
        }
        return price.toString();
    }

    public static String fen2yuan(int fen) {
        return fen2yuan(String.valueOf(fen));
    }

    public static boolean checkEmpty(String value) {
        return value == null || "".equals(value);
    }

}
