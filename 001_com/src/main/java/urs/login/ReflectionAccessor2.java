package urs.login;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor2 {
    private static final ReflectionAccessor2 instance;
    public abstract void makeAccessible(AccessibleObject ao);

    static {
        instance = JavaVersionDetector.getJavaVersion() < 9 ? new ReflectionAccessor() : new ModernReflectionAccessor();
    }

    public static ReflectionAccessor2 getInstance() {
        return instance;
    }
}
