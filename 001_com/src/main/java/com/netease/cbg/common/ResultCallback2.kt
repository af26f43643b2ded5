/*
 * Callback whose one method, onResult, receives a value of type T.
 */
package com.netease.cbg.common

interface ResultCallback2<T> {
    fun onResult(result: T)
}
