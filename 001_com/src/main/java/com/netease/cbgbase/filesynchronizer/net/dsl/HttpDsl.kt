/*
 * Holds the callbacks of one HTTP request, set by builder-style calls in a DSL block; only
 * onRequest is lateinit, so reading it before it is set throws.
 */
package com.netease.cbgbase.filesynchronizer.net.dsl

/**
 * Http请求的Dsl，简化请求写法
 *
 */
class HttpDsl<Data> {
    internal var onStart: (() -> Boolean)? = null
    internal lateinit var onRequest: suspend () -> Data
    internal var onResponse: ((Data) -> Unit)? = null
    internal var onProgress: ((Int) -> Unit)? = null
    internal var onError: ((Exception) -> Unit)? = null
    internal var onFinish: (() -> Boolean)? = null

    /**
     * Each setter replaces any earlier callback, so the last call in the block wins.
     */
    fun onStart(onStart: () -> Boolean) {
        this.onStart = onStart
    }

    fun onRequest(onRequest: suspend () -> Data) {
        this.onRequest = onRequest
    }

    fun onResponse(onResponse: (Data) -> Unit) {
        this.onResponse = onResponse
    }

    fun onProgress(onProgress: (Int) -> Unit) {
        this.onProgress = onProgress
    }

    fun onError(onError: (Exception) -> Unit) {
        this.onError = onError
    }

    fun onFinish(onFinish: () -> Boolean) {
        this.onFinish = onFinish
    }
}
