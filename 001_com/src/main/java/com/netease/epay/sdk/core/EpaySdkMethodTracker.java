/*
 * Keeps one process-wide, thread-safe list of method names in call order. The two recordMethodCall
 * overloads fill it, and the query, count and export methods read it. Names build up, duplicates
 * included, until clearInvokedMethods empties the list, so every reader sees all calls recorded
 * since the last clear.
 */
package com.netease.epay.sdk.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EpaySdkMethodTracker {
    private static final List<String> invokedMethods = new CopyOnWriteArrayList<>();
    
    /**
     * 获取所有已调用的方法（逗号分隔）
     */
    public static String getInvokedMethodsAsString() {
        if (invokedMethods.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // Copying the list first keeps size and get consistent if another thread clears the list
        // meanwhile; recording "pay", "bind", "pay" gives "pay,bind,pay".
        List<String> snapshot = new ArrayList<>(invokedMethods);
        for (int i = 0; i < snapshot.size(); i++) {
            if (i > 0) {
                result.append(",");
            }
            result.append(snapshot.get(i));
        }
        return result.toString();
    }
    
    /**
     * 检查是否调用了指定的方法（通过EpaySdkMethod）
     */
    public static boolean hasInvokedMethod(EpaySdkMethod method) {
        return method != null && invokedMethods.contains(method.getMethodName());
    }
    
    /**
     * 记录方法调用（通过EpaySdkMethod）
     */
    public static void recordMethodCall(EpaySdkMethod method) {
        if (method != null) {
            // Duplicates are kept, so the count reflects calls, not distinct names.
            invokedMethods.add(method.getMethodName());
        }
    }

    /**
     * 检查是否调用了指定的方法（通过字符串方法名）
     */
    public static boolean hasInvokedMethod(String methodName) {
        return !TextUtils.isEmpty(methodName) && invokedMethods.contains(methodName);
    }
    
    /**
     * 记录方法调用（通过字符串方法名）
     */
    public static void recordMethodCall(String methodName) {
        if (!TextUtils.isEmpty(methodName)) {
            invokedMethods.add(methodName);
        }
    }
    
    /**
     * 清空所有已调用方法记录
     */
    public static void clearInvokedMethods() {
        invokedMethods.clear();
    }
    
    /**
     * 获取调用方法数量
     */
    public static int getInvokedMethodCount() {
        return invokedMethods.size();
    }
    
    /**
     * 获取所有已调用的方法（返回副本）
     */
    public static List<String> getInvokedMethods() {
        return new ArrayList<>(invokedMethods);
    }
}
