/*
 * Gson factory used only for checks. When AppGlobals.isSecure() is true, each plain project class
 * that Gson asks about is tested for a no-arg constructor and against ProguardKeepChecker, and
 * null is returned so Gson still picks the real adapter. A failed constructor check is only
 * logged, while a failed keep check throws out of create.
 */
package com.netease.cbgbase.utils.json;

import app.AppGlobals;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.netease.cbgbase.common.LogHelper;

public class ProjectTypeCheckFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!AppGlobals.isSecure()) {
            return null;
        }
        if (type.getType() instanceof Class && isProjectClass(((Class) type.getType()).getName())) {
            Class clazz = (Class) type.getType();
            ensureDefaultConstructor(clazz);
            ProguardKeepChecker.checkProguard(clazz);
        }
        return null;
    }

    /**
     * 判断类名是否属于项目包
     */
    private boolean isProjectClass(String className) {
        return className.contains("com.netease.cbg") || className.contains("com.netease.cbgbase") || className.contains("com.netease.xyqcbg");
    }

    private void ensureDefaultConstructor(Class clazz) {
        try {
            // Runs the constructor once. Any exception, including one thrown inside the
            // constructor, is logged as a missing default constructor.
            clazz.newInstance();
        } catch (Exception e) {
            LogHelper.logError("checkDefaultConstructor", String.format("%s 没有默认构造函数!!!", clazz));
        }
    }
}
