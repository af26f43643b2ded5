/*
 * Wraps LiveDataCache as a keyed event bus. Senders store a value under a string key, and
 * observers subscribe by that key, either tied to a lifecycle owner or forever until they are
 * removed.
 */
package com.netease.cbg.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.livedata.LiveDataCache
import com.netease.cbgbase.common.LogHelper

/**
 * 轻量级事件，用于跨组件通信
 */
object BikeHelper {

    /** The names the callers reach this bus by (the instance, a companion, the dispatcher). */
    @JvmField
    val instance = this

    /**
     * Three aliases point to the same object, so callers can use any of them.
     */
    @JvmField
    val Companion = this

    @JvmField
    val Dispatcher = this

    fun post(key: String, value: Any) {
        sendEvent(key, value)
    }

    fun <T> observe(key: String, owner: LifecycleOwner, observer: Observer<T>) {
        LiveDataCache.observe(key, owner, observer)
    }

    fun <T> observeForever(key: String, observer: Observer<T>) {
        LiveDataCache.observeForever(key, observer)
    }

    fun removeObserver(key: String, observer: Observer<*>) {
        LiveDataCache.removeObserver(key, observer)
    }

    fun sendEvent(key: String, value: Any) {
        LogHelper.h("bike send", "$key:$value")
        // Each send is logged as key:value before it is stored under the key.
        LiveDataCache.setValueForOwner(key, value)
    }

    fun sendEmpty(key: String) {
        // The empty string carries no data, so observers only learn that the event happened.
        sendEvent(key, "")
    }

    class SingleEventObserverWrapper<T>(private val key: String, private val observer: Observer<T>) : Observer<T> {

        /**
         * Forwards the first value, then unregisters itself, so it fires only once. It must be
         * registered under the same key it was built with.
         */
        override fun onChanged(t: T) {
            observer.onChanged(t)
            removeObserver(key, this)
        }
    }
}
