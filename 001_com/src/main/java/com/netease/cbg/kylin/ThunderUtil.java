/*
 * Hands hooked method calls to a Thunder handler. canDrop, drop and dropVoid build a MethodInfo
 * for the method that called them, which getMethodInfo finds from the stack trace and its declared
 * parameter types, and pass it to the Thunder. The field and method helpers resolve names through
 * NameMatcher (type 1 for fields, type 2 for methods) and NameMatchUtil, then open the result with
 * setAccessible. canTrace gates the global ThunderHook with a per-thread flag. The hooked method
 * must call canDrop, drop or dropVoid directly, because the stack frame index depends on that.
 */
package com.netease.cbg.kylin;

import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.kylin.util.KylinLog;
import com.netease.cbg.kylin.util.NameMatchUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ThunderUtil {
    /**
     * Per-thread flag set by canTrace. A null value counts as false, so each thread starts out
     * untraced.
     */
    private static ThreadLocal<Boolean> sIsTracingHook = new ThreadLocal<>();
    /**
     * Global hook consulted by canTrace; while it is null, canTrace always returns false.
     */
    public static ThunderHook sCanDropHook;

    /**
     * 判断是否拦截此方法
     *
     * @param args            方法实际入参
     * @param paramClsTypes   方法参数类型
     * @param target          目标类实例
     * @param thunder         拦截处理对象
     * @param isStaticHookObj 目前没用
     * @param methodType      类型，目前没用
     * @return 是否拦截
     */
    public static boolean canDrop(Object[] args, Class[] paramClsTypes, Object target, Thunder thunder, boolean isStaticHookObj, int methodType) {
        // Returns false when there is no handler, when the calling method cannot be resolved, or
        // when the handler throws. A hook failure therefore lets the original method body run.
        if (thunder == null) {
            return false;
        }
        MethodInfo methodInfo = getMethodInfo(target, args, paramClsTypes, isStaticHookObj);
        if (methodInfo == null) {
            return false;
        }
        try {
            return thunder.canDrop(methodInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a method-type matcher (type 2) for cls and methodName and lets NameMatcher decide
     * whether methodInfo is that method.
     */
    public static boolean canFix(MethodInfo methodInfo, Class<?> cls, String methodName) {
        NameMatcher matcher = new NameMatcher(cls, methodName, 2);
        return matcher.matcher(methodInfo);
    }

    public static boolean canTrace(int invokeType) {
        // Once this thread has set the flag to true, every later call on the thread returns false;
        // no shown code clears it after a true result.
        boolean isTracingHook = sIsTracingHook.get() != null && sIsTracingHook.get();
        if (!isTracingHook) {
            if (sCanDropHook != null) {
                // The flag is raised before asking the hook, so a canTrace call made while
                // canTraceHook runs on this thread returns false instead of recursing. It is
                // lowered again only when the hook declines.
                sIsTracingHook.set(true);
                if (sCanDropHook.canTraceHook(invokeType)) {
                    return true;
                }
                sIsTracingHook.set(false);
            }
        }
        return false;
    }

    /**
     * Returns true when firstCheckCls is secondCheckCls, one of its superclasses, or an interface
     * that it or a superclass lists directly. Interfaces extended by those interfaces are not
     * searched, and Object never matches because the walk stops there.
     */
    public static boolean checkChildClass(Class<?> firstCheckCls, Class<?> secondCheckCls) {
        if (firstCheckCls == null || secondCheckCls == null) {
            return false;
        } else {
            if (secondCheckCls == Object.class) {
                return false;
            } else if (firstCheckCls == secondCheckCls) {
                return true;
            } else {
                // Recurses up the superclass chain first; getSuperclass of an interface is null,
                // which ends that branch with false.
                boolean result = checkChildClass(firstCheckCls, secondCheckCls.getSuperclass());
                if (result) {
                    return true;
                } else {
                    if (secondCheckCls.getInterfaces() != null) {
                        Class<?>[] interfacesClass = secondCheckCls.getInterfaces();
                        for (Class<?> cls : interfacesClass) {
                            if (cls == firstCheckCls) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null when there is no handler, Boolean.FALSE when the calling method cannot be
     * resolved, and otherwise whatever the handler's drop returns.
     */
    public static Object drop(Object[] args, Class[] paramClsTypes, Object target, Thunder thunder, boolean isStaticHookObj, int methodType) {
        if (thunder == null) {
            return null;
        }
        MethodInfo methodInfo = getMethodInfo(target, args, paramClsTypes, isStaticHookObj);
        if (methodInfo == null) return Boolean.FALSE;
        return thunder.drop(methodInfo);
    }

    /**
     * Same lookup as drop for void methods; the handler's return value is discarded.
     */
    public static void dropVoid(Object[] args, Class[] paramClsTypes, Object target, Thunder thunder, boolean isStaticHookObj, int methodType) {
        if (thunder == null) {
            return;
        }
        MethodInfo methodInfo = getMethodInfo(target, args, paramClsTypes, isStaticHookObj);
        if (methodInfo == null) return;
        thunder.drop(methodInfo);
    }

    /**
     * Only fields declared on injectClass itself are found, not inherited ones. obj may be null
     * for a static field. Any failure returns null, which looks the same as a field whose value is
     * null.
     */
    public static Object getFieldObject(Class<?> injectClass, String fieldName, Object obj) {
        try {
            NameMatcher matcher = new NameMatcher(injectClass, fieldName, 1);
            // The matcher maps the requested field name to the name actually present in the class.
            String injectClassFieldName = matcher.getRealName();
            Field field = injectClass.getDeclaredField(injectClassFieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when NameMatchUtil finds no method or more than one method for the name.
     */
    public static Method getMethod(Class<?> clazz, String methodName) {
        NameMatcher matcher = new NameMatcher(clazz, methodName, 2);
        Method method = NameMatchUtil.matchMethod(matcher);
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }

    /**
     * Any failure returns null: a too-short stack, an unloadable class, or no declared method with
     * exactly these parameter types on that class.
     */
    private static MethodInfo getMethodInfo(Object target, Object[] args, Class[] paramClsTypes, boolean invokeClass) {

        // timeCost starts as a timestamp and is later replaced by the elapsed milliseconds for
        // logging.
        long timeCost = System.currentTimeMillis();
        try {
            // index 2 is the caller of canDrop/drop/dropVoid
            StackTraceElement[] elements = new Throwable().getStackTrace();
            StackTraceElement stack = elements[2];
            String methodName = stack.getMethodName();
            String className = stack.getClassName();
            MethodInfo methodInfo = new MethodInfo(className, methodName);
            methodInfo.target = target;
            methodInfo.paramArray = args;
            // Class.forName(String) loads the class through this class's own loader.
            methodInfo.targetClass = Class.forName(className);
            // getDeclaredMethod needs an exact match on the class named in the frame, so
            // paramClsTypes must list the hooked method's declared parameter types in order.
            Method actualDropMethod = methodInfo.targetClass.getDeclaredMethod(methodName, paramClsTypes);
            timeCost = System.currentTimeMillis() - timeCost;
            KylinLog.log("timeCost = " + timeCost + ",getMethodInfo:" + actualDropMethod);
            methodInfo.targetMethod = actualDropMethod;
            return methodInfo;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors getFieldObject but writes the value; failures are printed and ignored, so callers
     * get no signal.
     */
    public static void setFieldObject(Class<?> injectClass, String fieldName, Object obj, Object value) {
        try {
            NameMatcher matcher = new NameMatcher(injectClass, fieldName, 1);
            String injectClassFieldName = matcher.getRealName();
            Field field = injectClass.getDeclaredField(injectClassFieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public interface ThunderHook {
        boolean canTraceHook(int invokeType);
    }
}
