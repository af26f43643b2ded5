/*
 * Provides two independent single-thread executors created once; tasks given to either one run one
 * at a time, in submission order.
 */
package app.ocr2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BackgroundExecutors {
    private val firstExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val secondExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    fun getFirstExecutor(): ExecutorService = firstExecutor

    fun getSecondExecutor(): ExecutorService = secondExecutor
}
