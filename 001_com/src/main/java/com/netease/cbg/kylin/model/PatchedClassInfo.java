package com.netease.cbg.kylin.model;

/** One class that a patch takes over, and the Thunder class that does it. */
public class PatchedClassInfo {
    public String targetClassName;
    public String patchClassName;

    public PatchedClassInfo(String targetClassName, String patchClassName) {
        this.targetClassName = targetClassName;
        this.patchClassName = patchClassName;
    }

    public PatchedClassInfo(Class<?> targetClass, Class<? extends Thunder> patchClass) {
        this(targetClass.getName(), patchClass.getName());
    }
}
