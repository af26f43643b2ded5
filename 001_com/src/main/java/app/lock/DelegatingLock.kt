/*
 * Forwards lock and unlock to a wrapped Lock, a new ReentrantLock by default, so subclasses can
 * change how the lock is acquired.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock(lock: Lock = ReentrantLock()) : Locker {
    protected val delegate: Lock = lock

    override fun lock() {
        delegate.lock()
    }

    override fun unlock() {
        delegate.unlock()
    }
}
