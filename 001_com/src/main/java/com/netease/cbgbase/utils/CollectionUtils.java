package com.netease.cbgbase.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public interface Predicate<T> {
        /**
         * Use the specified parameter to perform a test that returns true or false.
         *
         * @param object the object to evaluate, should not be changed
         * @return true or false
         */
        boolean filter(T object);
    }

    public interface Transformer<E, T> {
        /**
         * Transforms the input object (leaving it unchanged) into some output object.
         *
         * @param input the object to be transformed, should be left unchanged
         * @return a transformed object
         */
        T transfer(E input);
    }

    /**
     * Matches are collected first and removed afterwards, because removing during the loop would
     * throw ConcurrentModificationException. removeAll removes every equal element.
     */
    public static <T> void removeIf(Collection<T> collection, Predicate<T> predicate) {
        List<T> list = new ArrayList<T>();
        if (isEmpty(collection)) {
            return;
        }
        for (T item : collection) {
            if (predicate.filter(item)) {
                list.add(item);
            }
        }
        if (list.size() > 0) {
            collection.removeAll(list);
        }
    }

    /**
     * Never returns null. An empty or null collection gives a new empty list.
     */
    public static <T> List<T> filter(Collection<T> collection, Predicate<T> predicate) {
        List<T> list = new ArrayList<T>();
        if (isEmpty(collection)) {
            return list;
        }

        for (T item : collection) {
            if (predicate.filter(item)) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * A null result means no match, an empty collection, or that the matched item is itself null.
     */
    @Nullable
    public static <T> T find(Collection<T> collection, Predicate<T> predicate) {
        if (isEmpty(collection)) {
            return null;
        }

        for (T item : collection) {
            if (predicate.filter(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Items whose transfer result is null are left out of the returned list.
     */
    public static <E, T> List<T> transform(Collection<E> collection, Transformer<E, T> transformer) {
        List<T> list = new ArrayList<T>();
        if (isEmpty(collection)) {
            return list;
        }

        for (E item : collection) {
            if (transformer.transfer(item) != null) {
                list.add(transformer.transfer(item));
            }
        }

        return list;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> int sizeOf(Collection<T> collection) {
        return collection == null ? 0 : collection.size();
    }

}
