package com.netease.xyqcbg.model;

/**
 * One choice of a type list: its shown name and the type value it stands for.
 */
public class MultiItemType {
    public String name;
    public int type;
}
