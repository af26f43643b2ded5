package com.netease.cbgbase.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers over collections that accept null, treating null the same as empty. Mapping and
 * filtering always return a new list, never null. Callers supply the per-item logic through the
 * ItemTransfer and ItemFilter callbacks.
 */
public class CollectionUtil {

    /**
     * 判断一个集合否为空
     * @param collection 待判定的结合
     * @param <T> 集合类型
     * @return 如果为空, 返回true, 否则返回false
     */
    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <E, T> List<T> transfer(Collection<E> collection, ItemTransfer<E, T> transfer) {
        List<T> ret = new ArrayList<>();
        if (isEmpty(collection)) return ret;
        for (E e : collection) {
            ret.add(transfer.transfer(e));
        }
        return ret;
    }


    public static <T> List<T> filter(Collection<T> collection, ItemFilter<T> filter) {
        List<T> ret = new ArrayList<>();
        if (isEmpty(collection)) return ret;
        for (T object : collection) {
            if (filter.filter(object)) {
                ret.add(object);
            }
        }
        return ret;
    }

    public static <T> void delete(Collection<T> collection, ItemFilter<T> deleteFilter) {
        // Matches are collected first and removed afterwards, since removing while iterating a
        // java.util collection normally throws ConcurrentModificationException. removeAll also
        // drops every element equal to a match, so duplicates go together.
        List<T> removeList = new ArrayList<>();
        if (isEmpty(collection)) return;
        for (T object : collection) {
            if (deleteFilter.filter(object)) {
                removeList.add(object);
            }
        }
        if (removeList.size() > 0) {
            collection.removeAll(removeList);
        }
    }

    public static <T> int size(Collection<T> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Compares as multisets: order is ignored but counts matter, and null equals empty. Example:
     * [a, a, b] and [a, b, b] have equal sizes, but the second a finds nothing left to remove, so
     * the result is false.
     */
    public static <T> boolean compare(Collection<T> collection, Collection<T> compare) {
        if (isEmpty(collection) && isEmpty(compare)) return true;
        if (size(collection) != size(compare)) return false;
        List<T> collectCopy = new ArrayList<>(collection);
        List<T> compareCopy = new ArrayList<>(compare);
        for (T object : collectCopy) {
            if (!compareCopy.remove(object)) {
                return false;
            }
        }
        return true;
    }

    public static interface ItemTransfer<E, T> {
        T transfer(E item);
    }

    /**
     * Narrows ItemTransfer to String results, so it can be passed anywhere an ItemTransfer to
     * String is expected.
     */
    public static interface StringTransfer<T> extends ItemTransfer<T, String> {
        String transfer(T object);
    }

    public static interface ItemFilter<T> {
        boolean filter(T item);
    }
}
