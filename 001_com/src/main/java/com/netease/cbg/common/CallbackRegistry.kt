/*
 * Keeps a process-wide list of key bindings, each tied to an owner object, and forwards dispatched
 * values to the listener on every binding whose owner and key both match. A caller binds, sets a
 * listener on the returned binding, then dispatches. Bindings whose owner is an Activity are
 * removed when that activity is destroyed, through a lifecycle hook registered when the object is
 * first used.
 */
package com.netease.cbg.common

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbgbase.common.SimpleActivityLifecycleCallbacks

/**
 * 参数回调注册工具。
 */
object CallbackRegistry {
    /**
     * Duplicates are kept, so binding the same owner and key twice makes one dispatch reach both
     * listeners.
     */
    private var bindings: ArrayList<Binding> = ArrayList()

    fun dispatchValue(owner: Any, key: String, value: Any) {
        for (item in bindings) {
            // Owners are compared with equals and keys with a null-tolerant string compare; a
            // binding with no listener set is skipped.
            if (TextUtils.equals(key, item.key) && owner == item.owner) {
                item.callback?.onValueChanged(key, value)
            }
        }
    }

    fun bind(owner: Any, key: String): Binding {
        val binding = Binding(owner, key)
        bindings.add(binding)
        return binding
    }

    fun unbindOwner(owner: Any) {
        val removeList: MutableList<Binding> = ArrayList()
        for (item in bindings) {
            if (item.owner == owner) {
                removeList.add(item)
            }
        }
        bindings.removeAll(removeList)
    }

    class Binding(val owner: Any?, val key: String) {
        private var wrappedCallback: ValueListener<Any>? = null

        val callback: ValueListener<Any>?
            get() = wrappedCallback

        fun <T> setCallback(listener: ValueListener<T>?) {
            wrappedCallback = BindingCallback(listener as ValueListener<Any>?)
        }

        private class BindingCallback<T>(private val listener: ValueListener<T>?) : ValueListener<T> {
            override fun onValueChanged(key: String, value: T) {
                listener?.onValueChanged(key, value)
            }
        }
    }

    interface ValueListener<T> {
        fun onValueChanged(key: String, value: T)
    }

    init {
        val context = CbgApp.getContext() as Application
        // Drop every binding owned by an activity once it is destroyed
        context.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                unbindOwner(activity)
            }
        })
    }
}
