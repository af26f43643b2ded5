package com.netease.xyqcbg.model;

/**
 * Another category a search can switch to: the key it is queried with and its shown name.
 */
public class QueryOtherCategory {
    public String key;
    public String name;
}
