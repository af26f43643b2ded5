package com.netease.cc.js;

/** A web page stored a value for an activity: pages of that activity may read it again. */
public class LocalObjectEvent {
    public final String actId;

    private LocalObjectEvent(String actId) {
        this.actId = actId;
    }

    public static LocalObjectEvent create(String actId) {
        return new LocalObjectEvent(actId);
    }
}
