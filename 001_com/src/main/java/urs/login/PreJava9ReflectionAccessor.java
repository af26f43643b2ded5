/*
 * Makes any reflected field, method or constructor accessible by calling setAccessible(true)
 * directly.
 */
package urs.login;

import java.lang.reflect.AccessibleObject;

final class PreJava9ReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
