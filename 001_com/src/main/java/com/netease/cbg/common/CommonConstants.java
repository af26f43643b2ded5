package com.netease.cbg.common;

public class CommonConstants extends IntegerLists {
    /**
     * Public and mutable: any assignment changes it for every reader.
     */
    public static int defaultTimeout = 10000;

    /** Local broadcast that reloads the home page's guess-you-like list. */
    public static final String ACTION_GUESS_LIKE_REFRESH = "local.guess_like_refresh";
}
