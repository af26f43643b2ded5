/*
 * Ties a request helper to an Android lifecycle. attach registers the shared observer with an
 * owner and hands the Releasable to ViewLifecycleManager. The ON_DESTROY callback releases that
 * Releasable and unregisters it. sendRequest reports failure to the callback at once with an
 * IOException and code -1.
 */
package com.netease.cc.common.jwt;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cc.common.utils.lifecycle.ViewLifecycleManager;

public class NetBase implements LifecycleObserver {
    /**
     * Starts at 4, is reset to 4 by attach and set to 0 by onDestroy.
     */
    int state = 4;
    public final NetBaseEvents.Listener observer = new NetBaseObserver(this);
    NetBaseOwner owner;
    Releasable releasable;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        state = 0;
        // onDestroy can run before attach, when no Releasable has been set yet.
        if (releasable != null){
            releasable.release();
            ViewLifecycleManager.unregister(releasable);
        }
    }

    /**
     * Repeated calls add the observer to each owner again and replace the stored Releasable
     * without releasing the earlier one.
     */
    public void attach(@NonNull Releasable releasable,@NonNull NetBaseOwner owner){
        owner.addObserver(observer);
        this.owner = owner;
        state = 4;
        this.releasable = releasable;
        ViewLifecycleManager.register(releasable);
    }

    /** The live server that answers these requests is not here: each fails at once. */
    protected void sendRequest(RequestCallback request, RequestCallback callback) {
        if (callback != null) {
            callback.onFailure(new java.io.IOException("no live server"), -1);
        }
    }
}
