package com.netease.cbg.common

/**
 * Receives one value when an operation ends.
 */
interface ValueCallback<T> {
    fun onResult(value: T)
}
