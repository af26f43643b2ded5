/*
 * Resolves class, field and method names to the members that exist in the running app. Tables
 * filled through the set* methods map names to real names and record how many methods share a
 * name. matchMethod turns a NameMatcher into one reflective Method by building a key such as
 * "pkg.Cls#name" or "pkg.Cls#name(int,java.lang.String)". It compares that key against a key built
 * the same way for each declared method. Results and per-Method keys are cached in synchronized
 * static maps shared by all callers. The tables need to be filled before matching, because
 * matchMethod caches whatever it finds, null included.
 */
package com.netease.cbg.kylin.util;

import android.text.TextUtils;

import com.netease.cbg.kylin.model.NameMatcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameMatchUtil {

    /**
     * Caches the signature key built by getMethodKey for each Method, so the key is built only
     * once per Method.
     */
    private static final Map<Method, String> mMethodCacheKeyMap = Collections.synchronizedMap(new HashMap<Method, String>());
    /**
     * Caches matchMethod results by key; an entry may hold null when nothing matched.
     */
    private static final Map<String, Method> mMethodCacheMap = Collections.synchronizedMap(new HashMap<String, Method>());
    private static Map<String, String> mClassNamesMap = Collections.synchronizedMap(new HashMap<String, String>());
    private static Map<String, String> mFieldNamesMap = Collections.synchronizedMap(new HashMap<String, String>());
    private static Map<String, String> mMethodNamesMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Counts methods sharing a name, keyed like "Cls#name"; a count above 1 requires callers to
     * give parameter types.
     */
    private static Map<String, Integer> mMethodNamesCountMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Drops the parameter list so every overload shares one count key; for example,
     * "onCreate(android.content.Context)" on class a.B gives "a.B#onCreate".
     */
    private static String getMatchCountKey(String className, String methodName) {
        String countKey;
        if (!TextUtils.isEmpty(methodName) && methodName.contains("(")) {
            String methodNameKey = methodName.substring(0, methodName.indexOf("("));
            countKey = getMatcherKey(className, methodNameKey, 2);
        } else {
            countKey = getMatcherKey(className, methodName, 2);
        }
        return countKey;
    }

    /**
     * Type 1 (fields) joins with ':' and any other type (methods) with '#'. The class name is
     * first passed through getOriginalClassName; for example, ("a.B", "x", 1) gives "a.B:x" when
     * no class mapping exists.
     */
    public static String getMatcherKey(String className, String memberName, int matcherType) {
        String infoKey;
        if (matcherType == 1) {
            infoKey = String.format("%s:%s", getOriginalClassName(className), memberName);
        } else {
            infoKey = String.format("%s#%s", getOriginalClassName(className), memberName);
        }
        return infoKey;
    }

    private static String getMethodKey(Method method) {
        if (method == null) {
            return null;
        }
        if (mMethodCacheKeyMap.containsKey(method)) {
            return mMethodCacheKeyMap.get(method);
        }
        // Builds "declaringClass#name(param1,param2)" from Class.getName(), so arrays appear in
        // JVM form such as "[Ljava.lang.String;", and a method with no parameters ends in "()".
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(method.getDeclaringClass().getName());
        keyBuilder.append("#");
        keyBuilder.append(method.getName());
        keyBuilder.append("(");

        if (method.getParameterTypes() != null) {
            final Class[] methodParamsList = method.getParameterTypes();
            for (int i = 0; i < methodParamsList.length; i++) {
                Class paramCls = methodParamsList[i];
                keyBuilder.append(paramCls.getName());
                if (i < methodParamsList.length - 1) {
                    keyBuilder.append(",");
                }
            }
        }
        keyBuilder.append(")");
        String result = keyBuilder.toString();
        mMethodCacheKeyMap.put(method, result);
        return result;
    }

    /**
     * Falls back to the given name when no mapping exists.
     */
    public static String getOriginalClassName(String className) {
        return mClassNamesMap.containsKey(className) ? mClassNamesMap.get(className) : className;
    }

    public static String getRealFieldName(String className, String fieldName) {
        String infoKey = getMatcherKey(className, fieldName, 1);
        if (mFieldNamesMap.containsKey(infoKey)) {
            return mFieldNamesMap.get(infoKey);
        }
        return fieldName;
    }

    public static Field matchField(NameMatcher matcher) {
        if (matcher.type == 1) {
            try {
                return matcher.cls.getDeclaredField(getRealFieldName(matcher.className, matcher.name));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Compares the signature keys of both methods. getMethodKey returns null for null, and
     * TextUtils.equals treats two nulls as equal, so a null target together with no match gives
     * true.
     */
    public static boolean matchMethod(NameMatcher matcher, Method targetMethod) {
        Method method = matchMethod(matcher);
        return TextUtils.equals(getMethodKey(targetMethod), getMethodKey(method));
    }

    public static Method matchMethod(NameMatcher matcher) {
        if (matcher.type == 2) {
            // countKey ignores any parameter list, while matchKey keeps it, so that overload
            // counts apply to a bare name.
            String countKey = getMatchCountKey(matcher.className, matcher.name);
            String matchKey = getMatcherKey(matcher.className, matcher.name, 2);
            KylinLog.log("countKey=" + countKey);
            KylinLog.log("matchKey=" + matchKey);
            if (mMethodCacheMap.containsKey(matchKey)) {
                return mMethodCacheMap.get(matchKey);
            }
            if (mMethodNamesCountMap.containsKey(countKey)) {
                int count = mMethodNamesCountMap.get(countKey);
                // With several overloads and no parameter list, the lookup is refused and nothing
                // is cached.
                if (count > 1) {
                    if (!matchKey.contains("(")) {
                        String logStr = "to much implements of this method,please edit name with params like:onCreate(android.content.Context)";
                        KylinLog.e(logStr);
                        return null;
                    }
                }
                if (mMethodNamesMap.containsKey(matchKey)) {
                    // The key may be rewritten to the mapped real name before the declared methods
                    // are scanned.
                    matchKey = mMethodNamesMap.get(matchKey);
                }
                KylinLog.log("find proguard method info :" + matchKey);
            }
            List<Method> methodList = new ArrayList<>();
            Method[] methods = matcher.cls.getDeclaredMethods();
            if (methods != null) {
                for (Method method : methods) {
                    String apkClassMethodInfo = getMethodKey(method);
                    KylinLog.log("apk class method info :" + apkClassMethodInfo);
                    // A key with parameters must equal a method's full signature key after any ':'
                    // suffix is cut; a bare key matches any method whose key starts with "name(".
                    if (matchKey.contains("(")) {
                        if (matchKey.contains(":")) {
                            matchKey = matchKey.substring(0, matchKey.indexOf(":"));
                        }
                        if (TextUtils.equals(apkClassMethodInfo, matchKey)) {
                            methodList.add(method);
                        }
                    } else if (apkClassMethodInfo.startsWith(matchKey + "(")) {
                        methodList.add(method);
                    }
                }
                Method targetMethod = null;
                // Exactly one candidate is accepted; zero or several candidates give null and are
                // logged.
                if (methodList.size() > 1) {
                    String logStr = "to much implements of this method,please edit name with params like:onCreate(android.content.Context) :" + matcher;
                    KylinLog.e(logStr);
                } else if (methodList.size() == 0) {
                    String logStr = "method not match:" + matchKey;
                    KylinLog.e(logStr);
                } else {
                    targetMethod = methodList.get(0);
                }
                if (targetMethod != null) {
                    targetMethod.setAccessible(true);
                }
                // The result, null included, is cached under matchKey as it stands after the
                // rename and ':' truncation.
                mMethodCacheMap.put(matchKey, targetMethod);
                return targetMethod;
            }
        }
        return null;
    }

    /**
     * Maps the class name seen at runtime to the name used when building matcher keys.
     */
    public static void setClassOriginalName(String obfuscatedName, String originalName) {
        mClassNamesMap.put(obfuscatedName, originalName);
    }

    /**
     * matchKey is expected in getMatcherKey's field form, "Class:field".
     */
    public static void setFieldRealName(String matchKey, String realFieldName) {
        mFieldNamesMap.put(matchKey, realFieldName);
    }

    /**
     * The key is expected in getMatchCountKey's form, "Class#name" with no parameters.
     */
    public static void setMethodCount(String methodName, int count) {
        mMethodNamesCountMap.put(methodName, count);
    }

    public static void setMethodRealName(String matchKey, String realMethodName) {
        mMethodNamesMap.put(matchKey, realMethodName);
    }

}
