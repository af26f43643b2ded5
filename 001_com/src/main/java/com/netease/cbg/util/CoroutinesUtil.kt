/*
 * Lets non-coroutine code run Runnables on one process-wide scope built on Dispatchers.Default,
 * switching to IO or Main for each call. Launched jobs are not kept or cancelled here.
 */
package com.netease.cbg.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

object CoroutinesUtil : CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.Default)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun runOnIO(runnable: Runnable) {
        this.launch(Dispatchers.IO) {
            runnable.run()
        }
    }

    fun runOnUI(runnable: Runnable) {
        this.launch(Dispatchers.Main) {
            runnable.run()
        }
    }

    fun runOnUI(runnable: Runnable, delay: Long) {
        this.launch(Dispatchers.Main) {
            // The delay suspends the coroutine rather than blocking the main thread.
            delay(delay)
            runnable.run()
        }
    }

}
