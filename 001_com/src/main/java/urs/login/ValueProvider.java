/*
 * Generic supplier whose single get method returns a value of type T.
 */
package urs.login;

public interface ValueProvider<T> {
    T get();
}
