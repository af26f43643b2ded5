/*
 * Writes debug and error messages to the Android log under tags that begin with "ElmeRel#". Empty
 * messages are skipped. Long messages are split into pieces of at most 4056 UTF-8 bytes, and each
 * cut is moved back so it never splits a multi-byte character.
 */
package app.talmevik;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;

public class SmLog {

    public static Charset charset = Charset.forName("UTF-8");

    /**
     * Every logging method checks this flag; while it is false, nothing is printed.
     */
    private static boolean enabled = true;

    public static void debug(String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (enabled) {
            printChunked(Log.DEBUG, "ElmeRel#", msg);
        }
    }

    public static void debugTagged(String tag, String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (enabled) {
            printChunked(Log.DEBUG, "ElmeRel#" + tag, msg);
        }
    }

    public static void error(String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (enabled) {
            printChunked(Log.ERROR, "ElmeRel#", msg);
        }
    }

    public static void errorTagged(String tag, String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (enabled) {
            printChunked(Log.ERROR, "ElmeRel#" + tag, msg);
        }
    }

    /***
     * 分段打印
     */
    public static void printChunked(int priority, String tag, @NonNull String msg) {
        byte[] bytes = msg.getBytes(charset);
        // For example, a 5000-byte ASCII message prints its first 4056 characters, then recurses
        // on the remaining 944, which fit and print whole.
        if (bytes.length > 4056) {
            String s = truncateUtf8(msg, 4056);
            Log.println(priority, tag, s);
            printChunked(priority, tag, msg.substring(s.length()));
        } else {
            Log.println(priority, tag, msg);
        }
    }

    /**
     * Decodes the first maxLen bytes. If the last decoded character differs from the original
     * character at that index, a multi-byte character was cut, and it is dropped. str must encode
     * to at least maxLen bytes, or arraycopy throws.
     */
    public static String truncateUtf8(String str, int maxLen) {
        byte[] gbks = str.getBytes(charset);

        //create a new array
        byte[] b_dest = new byte[maxLen];
        System.arraycopy(gbks, 0, b_dest, 0, maxLen);

        String newStr = new String(b_dest, charset);
        int newLen = newStr.length() - 1;

        // 预防 截取的字符如果是半个中文则转换中文的时候出现乱码
        if (newLen > 0 && newStr.charAt(newLen) != str.charAt(newLen)) {
            newStr = newStr.substring(0, newLen);
        }
        return newStr;
    }

}
