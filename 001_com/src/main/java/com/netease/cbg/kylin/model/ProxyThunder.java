package com.netease.cbg.kylin.model;

import com.netease.cbg.kylin.Kylin;

/**
 * What Kylin sets into a patched class: hands each call on to the patch's Thunder, and reports
 * what the patch throws instead of letting it break the method (the method then runs its own body).
 */
public class ProxyThunder implements Thunder {
    private final Thunder thunder;

    public ProxyThunder(Thunder thunder) {
        this.thunder = thunder;
    }

    @Override
    public boolean canDrop(MethodInfo methodInfo) {
        try {
            return thunder.canDrop(methodInfo);
        } catch (Throwable e) {
            Kylin.get().onException(e);
            return false;
        }
    }

    @Override
    public Object drop(MethodInfo methodInfo) {
        try {
            return thunder.drop(methodInfo);
        } catch (Throwable e) {
            Kylin.get().onException(e);
            return null;
        }
    }
}
