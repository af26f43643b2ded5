package com.netease.cc.rx2.binding;

import com.netease.cc.rx2.LifecycleSubject;
import com.netease.cc.rx2.transformer.LifecycleTransformer;
import com.netease.loginapi.RxTask;

/** Stand-in (live-room SDK): ends each subscription when the bound lifecycle ends. */
public class LifecycleBinding<T> implements LifecycleTransformer<T> {
    private final LifecycleSubject lifecycle;

    public LifecycleBinding(LifecycleSubject lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public RxTask<T> apply(RxTask<T> upstream) {
        return upstream.doOnSubscribe(lifecycle::bind);
    }
}
