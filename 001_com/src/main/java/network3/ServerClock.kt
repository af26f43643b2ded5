/*
 * Estimates server time as a base value plus the elapsedRealtime passed since the base was taken,
 * so later wall-clock changes do not affect it. setServerTime stores a server reading in
 * preferences. The init block of a later process projects that reading forward, but falls back to
 * the system clock when the two agree within 10 s or the clock was changed.
 */
package network3

import android.os.SystemClock
import app.permission.OcrPreferences
import kotlin.math.abs

object ServerClock {
    /** Callers reach the object as its instance. */
    @JvmField val instance = this

    private var baseServerTime: Long = 0L//这里指当前服务器时间
    private var baseElapsedTime: Long = 0L//这里指当时的真实时间

    /**
     * Read once, before the init block, because property initializers run in declaration order.
     * setServerTime writes these keys but does not change these values.
     */
    private val lastServerTimestamp: Long = OcrPreferences.getLong("key_last_server_timestamp2")
    private val lastLocalTimestamp: Long = OcrPreferences.getLong("key_last_local_timestamp2")
    private val lastSystemTimestamp: Long = OcrPreferences.getLong("key_last_local_timestamp_system_2")

    init {
        val currentSystem = System.currentTimeMillis()
        val currentElapsed = SystemClock.elapsedRealtime()

        // elapsedRealtime restarts at boot. A current value below the stored one means the stored
        // value belongs to an earlier boot and cannot be projected.
        if (lastLocalTimestamp > 0 &&
            lastServerTimestamp > 0 &&
            lastSystemTimestamp > 0 &&
            currentElapsed >= lastLocalTimestamp
        ) {
            // Example: stored server 1,000,000, elapsed 50,000 and system 940,000, with current
            // elapsed 80,000 and system 970,000. Both diffs are 30,000, and the projection
            // 1,030,000 is 60 s off the system clock, so it becomes the base.
            val systemDiff = abs(currentSystem - lastSystemTimestamp)
            val elapsedDiff = abs(currentElapsed - lastLocalTimestamp)
            //如果已经改系统时间了，那么优先使用系统时间
            if (abs((systemDiff - elapsedDiff).toDouble()) > 10 * 1000) {
                this.baseServerTime = currentSystem
                this.baseElapsedTime = currentElapsed
            } else {
                //通过缓存的时间推算服务器现在的真实时间
                val serverTimeCalc = lastServerTimestamp + (currentElapsed - lastLocalTimestamp)
                //如果当前系统时间跟通过计算的服务器时间差在10秒以内，还是优先系统时间
                if (abs((serverTimeCalc - currentSystem).toDouble()) < 10 * 1000) {
                    this.baseServerTime = currentSystem
                    this.baseElapsedTime = currentElapsed
                } else {
                    //用我们推算的服务器时间作为当前服务器时间
                    this.baseServerTime = serverTimeCalc
                    this.baseElapsedTime = currentElapsed
                }
            }
        } else {
            //用系统时间暂代
            this.baseServerTime = currentSystem
            this.baseElapsedTime = currentElapsed
        }
    }

    fun getServerTime(): Long = baseServerTime + (SystemClock.elapsedRealtime() - baseElapsedTime)

    private fun clearLocalTimestamps() {
        OcrPreferences.putLong("key_last_local_timestamp2", 0L)
        OcrPreferences.putLong("key_last_local_timestamp_system_2", 0L)
    }

    fun setServerTime(serverTime: Long) {
        // Clearing two of the three keys makes the next init fall back to the system clock.
        if (abs((serverTime - System.currentTimeMillis()).toDouble()) < 10 * 1000) {
            this.baseServerTime = System.currentTimeMillis()
            this.baseElapsedTime = SystemClock.elapsedRealtime()
            clearLocalTimestamps()
            return
        }
        this.baseServerTime = serverTime
        this.baseElapsedTime = SystemClock.elapsedRealtime()
        OcrPreferences.putLong("key_last_server_timestamp2", serverTime)
        OcrPreferences.putLong("key_last_local_timestamp2", SystemClock.elapsedRealtime())
        OcrPreferences.putLong("key_last_local_timestamp_system_2", System.currentTimeMillis())
    }
}
