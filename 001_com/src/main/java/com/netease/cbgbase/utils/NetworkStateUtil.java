package com.netease.cbgbase.utils;

import java.util.Collection;

public class NetworkStateUtil {

    /** Whether the loaded data is missing or empty. */
    public static boolean isEmpty(Collection<?> data) {
        return data == null || data.isEmpty();
    }
}
