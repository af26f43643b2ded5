package app.lock

interface Locker {
    fun lock()

    fun unlock()
}
