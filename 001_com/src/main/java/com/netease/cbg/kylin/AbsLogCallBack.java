package com.netease.cbg.kylin;

/** Where Kylin reports how applying patches went. */
public interface AbsLogCallBack {
    void apply(int code, String message);

    void error(int code, String message);

    void onException(Throwable e);
}
