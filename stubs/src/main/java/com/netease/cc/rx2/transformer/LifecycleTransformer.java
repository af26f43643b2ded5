package com.netease.cc.rx2.transformer;

import com.netease.loginapi.RxTask;

/** Stand-in (live-room SDK): a transformer that ends a task with its owner's lifecycle. */
public interface LifecycleTransformer<T> extends RxTask.Transformer<T, T> {
}
