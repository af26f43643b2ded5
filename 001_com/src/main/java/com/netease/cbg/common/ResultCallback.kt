/*
 * Callback reporting whether an operation succeeded, with its typed result.
 */
package com.netease.cbg.common

interface ResultCallback<T> {
    fun onResult(isSucceeded: Boolean, data: T)
}
