/*
 * Static helpers for the login code: a reflective field-by-field copy, a cached WebView user-agent
 * string, query-string parsing, null and empty checks over varargs, a root check held in an NLazy,
 * and membership tests on arrays. The only shared state is the cached user agent and the lazily
 * held root status.
 */
package urs.login;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.netease.android.extension.usage.NLazy;
import com.netease.urs.utils.LogcatUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CommonUtil {

    /**
     * Creates a new instance through the class's public no-argument constructor, then assigns it
     * each field declared by that class, reading the values from the source object. Field values
     * are shared, not cloned, and fields declared in superclasses are not visited. Any reflective
     * failure, such as a missing public constructor, returns null instead of throwing.
     */
    public static Object deepCopy(Object obj) {
        if (obj == null) {
            return null;
        }

        try {
            Class<?> c = obj.getClass();
            Object copy = c.getConstructor().newInstance();
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                f.set(copy, f.get(obj));
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Cached result of getUserAgent. It stays null until one of the two sources gives a value, so
     * a call that finds neither source tries both again next time.
     */
    private static String userAgent;

    public static String getUserAgent(Context context) {
        if (null != userAgent) {
            return userAgent;
        }
        // Any Throwable from the WebView lookup is logged, and the system property is tried
        // instead.
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            LogcatUtils.e("CommonUtil", "getUserAgent", t);
        }
        if (null == userAgent) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

    public static String nullToEmpty(String src) {
        return src == null ? "" : src;
    }

    /**
     * Splits on & and then on =. A piece with exactly one = is stored, a bare key maps to "", and
     * a piece with two or more = is dropped. For "k1=v1&k4&a=b=c" the result is {k1=v1, k4=""}.
     * "k=" also maps k to "", because split drops trailing empty strings. Null or empty input
     * gives an empty map, and a later duplicate key overwrites an earlier one.
     */
    public static Map<String, String> parseQuery(String queryString) {
        if (CommonUtil.anyEmpty(queryString)) {
            return new HashMap<>();
        }
        //like k1=v1&k2=v2&k3=v3&k4
        String[] groups = queryString.split("&");
        Map<String, String> map = new HashMap<>(groups.length);
        for (String parts : groups) {
            String[] pair = parts.split("=");
            if (pair.length == 2) {
                map.put(pair[0], pair[1]);
            } else if (pair.length == 1) {
                map.put(pair[0], "");
            }
        }
        return map;
    }

    /**
     * Returns false for a null array, any null element, or any empty String; other object types
     * only need to be non-null. An empty argument list returns true. A single null String argument
     * is wrapped in a one-element array, so it counts as a null element.
     */
    public static boolean allNotEmpty(Object... objs) {
        if (objs == null) {
            return false;
        }
        for (Object obj : objs) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof String) {
                if (TextUtils.isEmpty((String) obj)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean anyEmpty(Object... objs) {
        return !allNotEmpty(objs);
    }

    private static final NLazy<Integer> rootStatus = new NLazy<>(CommonUtil::detectRoot);

    /**
     * 返回-1，检测出错
     * 返回1，ROOT
     * 返回0，不是ROOT
     */
    public static int getRootStatus() {
        // The value comes from detectRoot through the NLazy holder.
        return rootStatus.get();
    }

    private static final String[] rootPaths = {
            "/su",
            "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/cufsdosck",
            "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr",
            "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd",
            "/system/xbin/cufaevdd",
            "/system/bin/conbb",
            "/system/xbin/conbb",
            "/system/app/Superuser.apk"
    };

    /**
     * Returns 1 when the build tags contain test-keys or when any listed path exists; paths are
     * checked in array order and the scan stops at the first hit. Returns 0 when nothing matches,
     * and -1 if an exception is thrown while checking.
     */
    private static Integer detectRoot() {
        String TAG = "c0";
        try {
            String tags = Build.TAGS;
            if (tags != null && tags.contains("test-keys")) {
                LogcatUtils.i(TAG, "wmf: 1, contains test-keys");
                return 1;
            }

            for (String rootFile : rootPaths) {
                if (new File(rootFile).exists()) {
                    LogcatUtils.i(TAG, "wmf: 1");
                    return 1;
                }
            }
            LogcatUtils.i(TAG, "wmf: 0");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogcatUtils.e(TAG, "wmf: -1", e);
            return -1;
        }
    }

    /**
     * Linear scan; a null array returns false.
     */
    public static boolean containsInt(int key, int[] quitCode) {
        if (quitCode == null) {
            return false;
        }
        for (int c : quitCode) {
            if (c == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with key.equals, so null elements never match, and a null key returns false at
     * once.
     */
    public static <T> boolean containsObject(T key, T[] array) {
        if (array == null || key == null) {
            return false;
        }
        for (T a : array) {
            if (key.equals(a)) {
                return true;
            }
        }
        return false;
    }
}
