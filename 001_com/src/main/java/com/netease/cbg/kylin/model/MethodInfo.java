package com.netease.cbg.kylin.model;

import java.lang.reflect.Method;

/** The call that a Thunder is asked about: the method, its class, the instance and the arguments. */
public class MethodInfo {
    public final String className;
    public final String methodName;
    public Object target;
    public Object[] paramArray;
    public Class<?> targetClass;
    public Method targetMethod;

    public MethodInfo(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }
}
