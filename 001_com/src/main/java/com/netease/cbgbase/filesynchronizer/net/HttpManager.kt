/*
 * Runs a caller-configured HttpDsl request in a GlobalScope coroutine, so the hooks run on
 * Dispatchers.Default and only onRequest moves to Dispatchers.IO. The order is onStart, then
 * onRequest, then onResponse with its result or onError with the caught Exception, and onFinish
 * after either.
 */
package com.netease.cbgbase.filesynchronizer.net

import android.util.Log
import com.netease.cbgbase.filesynchronizer.ktExt.no
import com.netease.cbgbase.filesynchronizer.net.dsl.HttpDsl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object HttpManager {

    val TAG = this::class.java.simpleName

    fun <T> dslRequest(callBack: HttpDsl<T>.() -> Unit) {
        GlobalScope.launch {
            Log.d(TAG, "onStart ${Thread.currentThread().name}")
            val dsl = HttpDsl<T>()
            callBack(dsl)
            dsl.onStart?.let {
                it().no({
                })
            }
            // Failures in the builder lambda or onStart happen before this try and skip onError.
            try {
                val v = withContext(Dispatchers.IO) {
                    Log.d(TAG, "onRequest ${Thread.currentThread().name}")
                    dsl.onRequest()
                }
                Log.d(TAG, "onResponse ${Thread.currentThread().name}")
                dsl.onResponse?.invoke(v)
            } catch (e: Exception) {
                dsl.onError?.invoke(e)
            }
            dsl.onFinish?.let {
                it().no({
                })
            }
        }
    }
}
