/*
 * Runs a caller-supplied callback when the observed lifecycle reaches ON_DESTROY.
 */
package com.netease.cbg.utilbox.extension.viewbinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class DoOnDestroyViewObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        callback.invoke()
    }

    /**
     * Must be set before the owner is destroyed, or the event throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: () -> Unit
}
