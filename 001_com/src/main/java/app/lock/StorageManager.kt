package app.lock

import java.util.concurrent.ConcurrentHashMap

/** Makes caches whose values are computed under one lock. */
open class StorageManager(private val lock: Locker = DelegatingLock()) {

    /** A cache whose values [compute] makes once per key. */
    fun <K : Any, V : Any> createCache(compute: (K) -> V = { throw NoSuchElementException(it.toString()) }): MemoizedFunction<K, V> {
        val values = ConcurrentHashMap<K, V>()
        return MemoizedFunction { key ->
            values[key] ?: run {
                lock.lock()
                try {
                    values.getOrPut(key) { compute(key) }
                } finally {
                    lock.unlock()
                }
            }
        }
    }
}
