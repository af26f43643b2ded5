/*
 * Makes lock() give up waiting on cancellation. It retries tryLock every 50 ms and runs
 * checkCancelled after each failed attempt, so an exception from that Runnable is the way to stop
 * waiting. If the thread is interrupted, the handler runs and lock() returns without holding the
 * lock, so the caller must not unlock then.
 */
package app.lock

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {

    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(
        ReentrantLock(), checkCancelled, interruptedExceptionHandler
    )

    override fun lock() {
        try {
            // Poll the lock so cancellation is checked between attempts
            while (!delegate.tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            interruptedExceptionHandler(e)
        }
    }
}
