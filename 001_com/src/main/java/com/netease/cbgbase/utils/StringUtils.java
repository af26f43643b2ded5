package com.netease.cbgbase.utils;

import java.util.List;

/** Joining under the name other callers use; the work is {@link StringUtil}'s. */
public class StringUtils {

    /** Gives the text of one item. */
    public interface Filter<T> extends StringUtil.StringFilter<T> {
    }

    public static String join(List<String> strings, String separator) {
        return StringUtil.join(strings, separator);
    }

    public static <T> String join(List<T> items, String separator, Filter<T> filter) {
        return StringUtil.join(items, separator, filter);
    }
}
