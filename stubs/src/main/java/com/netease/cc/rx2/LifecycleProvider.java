package com.netease.cc.rx2;

import com.netease.cc.rx2.binding.LifecycleBinding;
import com.netease.cc.rx2.transformer.LifecycleTransformer;

/** Stand-in (live-room SDK): an owner whose lifecycle ends the tasks bound to it. */
public interface LifecycleProvider {
    <T> LifecycleBinding<T> bindLifecycle();

    default <T> LifecycleTransformer<T> bindToLifecycle() {
        return bindLifecycle();
    }
}
