/*
 * Lifecycle observer that calls FragmentBindingDelegate.unbind on ON_DESTROY, passing null for
 * both the delegate and the binding.
 */
package com.netease.cbg.utilbox.extension.viewbinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class FragmentBindingDestroyObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        FragmentBindingDelegate.unbind(null, null)
    }
}
