/*
 * Generic single-method interface mapping a reflective Type to a value of T.
 */
package urs.login;

import java.lang.reflect.Type;

public interface TypeResolver<T> {
    T resolve(Type method);
}
