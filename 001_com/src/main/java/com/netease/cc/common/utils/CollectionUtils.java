/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package com.netease.cc.common.utils;

import java.util.Collection;

/** Null-safe emptiness of collections. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }
}
