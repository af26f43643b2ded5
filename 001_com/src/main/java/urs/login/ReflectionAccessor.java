/*
 * Chooses one implementation when the class loads: PreJava9ReflectionAccessor when the detected
 * Java version is below 9, ModernReflectionAccessor otherwise. getInstance returns that shared
 * object, and subclasses supply makeAccessible.
 */
package urs.login;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {
    private static final ReflectionAccessor instance;
    public abstract void makeAccessible(AccessibleObject ao);

    static {
        instance = JavaVersionDetector.getJavaVersion() < 9 ? new PreJava9ReflectionAccessor() : new ModernReflectionAccessor();
    }

    public static ReflectionAccessor getInstance() {
        return instance;
    }
}
