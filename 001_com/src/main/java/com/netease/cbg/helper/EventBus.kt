/*
 * Keeps one LiveData per key, created on first observe. Each observer is tied to its owner's
 * lifecycle.
 */
package com.netease.cbg.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** App-wide events by key; observers follow their owner's lifecycle. */
object EventBus {
    private val channels = HashMap<String, MutableLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> observe(key: String, owner: LifecycleOwner, observer: Observer<T>) {
        // Synchronized so that two threads cannot create two channels for one key. The cast is
        // unchecked.
        val channel = synchronized(channels) { channels.getOrPut(key) { MutableLiveData() } }
        (channel as MutableLiveData<T>).observe(owner, observer)
    }
}
