package com.netease.cbg.common;

public class CommonConstants extends IntegerLists {
    /**
     * Public and mutable: any assignment changes it for every reader.
     */
    public static int defaultTimeout = 10000;
}
