/*
 * A process-wide in-memory string map that is lost when the process ends. Null or empty keys are
 * rejected without touching the map.
 */
package app.storage

object MemoryStore {
    private val cache = HashMap<String, String?>()

    fun hasKey(key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        return cache.containsKey(key)
    }

    fun removeKey(key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        // Also returns false when the key existed but held a null value.
        return cache.remove(key) != null
    }

    fun getValue(key: String?): String? {
        if (key.isNullOrEmpty()) return null
        return cache[key]
    }

    fun putValue(key: String?, value: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        cache[key] = value
        return true
    }
}
