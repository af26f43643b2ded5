package com.netease.cbg.kylin.model;

import com.netease.cbg.kylin.util.NameMatchUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A member of a class named as in the source: type 1 is a field, type 2 a method (a name, or a
 * name with its parameter types such as {@code onCreate(android.os.Bundle)}). NameMatchUtil maps
 * it to the member's real name.
 */
public class NameMatcher {
    public static final int TYPE_FIELD = 1;
    public static final int TYPE_METHOD = 2;

    public final Class<?> cls;
    public final String className;
    public final String name;
    public final int type;

    public NameMatcher(Class<?> cls, String name, int type) {
        this.cls = cls;
        this.className = cls.getName();
        this.name = name;
        this.type = type;
    }

    /** Whether the call in methodInfo is this method. */
    public boolean matcher(MethodInfo methodInfo) {
        if (type != TYPE_METHOD || methodInfo == null || methodInfo.targetMethod == null) {
            return false;
        }
        return NameMatchUtil.matchMethod(this, methodInfo.targetMethod);
    }

    /** The real name of the member: the field's, or the method's. */
    public String getRealName() {
        if (type == TYPE_FIELD) {
            return NameMatchUtil.getRealFieldName(className, name);
        }
        Method method = NameMatchUtil.matchMethod(this);
        return method != null ? method.getName() : name;
    }

    /** The value of this field in obj (null for a static field). */
    public Object getFieldObject(Object obj) {
        try {
            Field field = NameMatchUtil.matchField(this);
            if (field == null) {
                return null;
            }
            field.setAccessible(true);
            return field.get(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return className + (type == TYPE_FIELD ? ":" : "#") + name;
    }
}
