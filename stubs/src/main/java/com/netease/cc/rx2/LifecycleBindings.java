package com.netease.cc.rx2;

import com.netease.cc.rx2.binding.LifecycleBinding;

/** Stand-in (live-room SDK): binds tasks to a lifecycle subject. */
public final class LifecycleBindings {
    private LifecycleBindings() {
    }

    public static <T> LifecycleBinding<T> bind(LifecycleSubject lifecycle) {
        return new LifecycleBinding<>(lifecycle);
    }
}
