package com.netease.cbgbase.utils;

import java.util.List;

/** Joining under the name other callers use; the work is {@link StringUtil}'s. */
public class JoinUtils {

    /** Gives the text of one item. */
    public interface Filter<T> extends StringUtil.StringFilter<T> {
    }

    public static <T> String joinWith(List<T> items, String separator, Filter<T> filter) {
        return StringUtil.join(items, separator, filter);
    }
}
