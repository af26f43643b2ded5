/*
 * Looks up methods declared on a class by name, makes them accessible, and can invoke them on a
 * given object. The invoke helpers go through the lookup helpers, so a null class or an empty name
 * gives null instead of an exception.
 */
package com.netease.cbgbase.utils;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * @param clazz 类
     * @param name  方法名
     */
    public static Method getMethod(Class clazz, String name) throws NoSuchMethodException {
        if (clazz == null) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // getDeclaredMethod sees only methods declared on clazz itself, not inherited ones. Here
        // it matches only the overload with no parameters; if none exists, it throws
        // NoSuchMethodException.
        Method method = clazz.getDeclaredMethod(name);
        if (!method.isAccessible()) {
            // Lets private and protected methods be called from outside their class.
            method.setAccessible(true);
        }
        return method;
    }

    /**
     * @param clazz      类
     * @param name       方法名
     * @param paramTypes 参数类型
     */
    public static Method getMethodWithParams(Class clazz, String name, Class<?>... paramTypes) throws NoSuchMethodException {
        if (clazz == null) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Method method = clazz.getDeclaredMethod(name, paramTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method;
    }


    /**
     * @param clazz      类
     * @param methodName 方法名
     * @param objInvoke  调用的对象
     */
    public static Object invokeMethod(Class clazz, String methodName, Object objInvoke) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = getMethod(clazz, methodName);
        if (method == null) {
            return null;
        }
        // A null return can mean the early exit or a method that returns null or void. objInvoke
        // may be null only when the method is static.
        return method.invoke(objInvoke);
    }

    /**
     * @param clazz      类
     * @param methodName 方法名
     * @param objInvoke  调用的对象
     * @param args       参数
     * @param paramTypes 参数类型
     */
    public static Object invokeMethodWithParams(Class clazz, String methodName, Object objInvoke, Object[] args, Class<?>... paramTypes) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = getMethodWithParams(clazz, methodName, paramTypes);
        if (method == null) {
            return null;
        }
        // args must match paramTypes in count and order. Exceptions thrown by the target method
        // arrive wrapped in InvocationTargetException.
        return method.invoke(objInvoke, args);
    }

}
