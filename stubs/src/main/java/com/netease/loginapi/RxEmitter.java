package com.netease.loginapi;

/** Stand-in (live-room SDK): what a task made by RxTask.create hands its values to. */
public interface RxEmitter {
    void onNext(Object value);
}
