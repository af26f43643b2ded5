/*
 * Wraps one non-null object in an unmodifiable one-element list; a null argument throws
 * NullPointerException.
 */
package com.netease.cbg.react.fabric.refresh;

import java.util.List;

public final class ListUtils {
    public static List listOf(Object object) {
        return ImmutableListUtils.toUnmodifiableList(new Object[]{object});
    }
}
