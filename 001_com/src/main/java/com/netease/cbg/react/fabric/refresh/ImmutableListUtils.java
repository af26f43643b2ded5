/*
 * Copies an array into a new list, throwing NullPointerException on any null element, and returns
 * the list wrapped as unmodifiable; an empty array gives an empty list.
 */
package com.netease.cbg.react.fabric.refresh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListUtils {
    public static List toUnmodifiableList(Object[] toAdd) {
        ArrayList target = new ArrayList(toAdd.length);
        Object[] array = toAdd;
        int length = toAdd.length;
        int index = 0;

        while (index < length) {
            Object element = array[index];
            Objects.requireNonNull(element);
            target.add(element);
            ++index;
        }

        return Collections.unmodifiableList(target);
    }
}
