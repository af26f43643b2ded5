/*
 * Holds three fixed-size Integer lists built with Arrays.asList; CommonConstants inherits them,
 * and adding or removing elements throws UnsupportedOperationException.
 */
package com.netease.cbg.common;

import java.util.Arrays;
import java.util.List;

public class IntegerLists {
    public static final List<Integer> firstIds = Arrays.asList(new Integer[]{4, 5, 6});
    public static final List<Integer> secondIds = Arrays.asList(new Integer[]{0, 4, 5, 6, 7});
    public static final List<Integer> thirdIds = Arrays.asList(new Integer[]{6, 2});

    public IntegerLists() {
    }
}
