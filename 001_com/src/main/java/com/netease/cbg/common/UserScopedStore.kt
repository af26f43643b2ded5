/*
 * Keeps boolean flags and timestamps in memory for one location string, separated per user. Every
 * read and write first builds a key from the current user and the location, so the same instance
 * shows different values after a login change. Nothing is written to disk; the values last only as
 * long as this instance. Each member first offers the call to ThunderUtil when thunder is set.
 */
package com.netease.cbg.common

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipUtil

/**
 * 会根据用户信息自动区分存储的数据。调用该类的地方需要保证 [LoginInformation.hasLoggedInRole] 的值在使用过程中不会频繁发生变化，
 * 否则可能会导致数据错乱。
 */
class UserScopedStore(private var location: String) {
    /**
     * Holds a key only while its flag is set; clearing a flag removes the key rather than storing
     * false.
     */
    private val flags = HashSet<String>()
    private val timestamps = HashMap<String, Long>()

    private fun buildKey(): String {
        val localThunder = thunder
        if (localThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, localThunder, false, 5498)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 5498) as String
        }
        ThunderUtil.canTrace(5498)
        // Example: with a logged-in role named R1 and location "list" the key is "R1-list"; when
        // logged out the device id takes R1's place.
        val userId = if (LoginInformation.getInstance().hasLoggedInRole())
            LoginInformation.getCurrentDisplayName()
        else
            EquipUtil.getDeviceId()

        return "$userId-$location"
    }

    val isFlagged: Boolean
        get() {
            val localThunder = thunder
            if (localThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, localThunder, false, 5499)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 5499) as Boolean
            }
            ThunderUtil.canTrace(5499)
            return flags.contains(buildKey())
        }

    val timestamp: Long
        get() {
            val localThunder = thunder
            if (localThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, localThunder, false, 5501)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 5501) as Long
            }
            ThunderUtil.canTrace(5501)
            // A key never set reads as 0.
            if (timestamps.containsKey(buildKey())) {
                return timestamps[buildKey()]!!
            } else {
                return 0L
            }
        }

    fun setFlag(flagged: Boolean) {
        if (thunder != null) {
            val types = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(flagged), types, this, thunder, false, 5500)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(flagged), types, this, thunder, false, 5500)
                return
            }
        }
        ThunderUtil.canTrace(5500)
        if (flagged) {
            // Setting true twice leaves one entry, and clearing an absent flag does nothing.
            if (!flags.contains(buildKey())) flags.add(buildKey())
        } else {
            flags.remove(buildKey())
        }
    }

    fun setTimestamp(time: Long) {
        if (thunder != null) {
            val types = arrayOf<Class<*>?>(Long::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(time), types, this, thunder, false, 5502)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(time), types, this, thunder, false, 5502)
                return
            }
        }
        ThunderUtil.canTrace(5502)
        // Each call overwrites the previous time for the current key; entries under other users'
        // keys are untouched.
        timestamps[buildKey()] = time
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
