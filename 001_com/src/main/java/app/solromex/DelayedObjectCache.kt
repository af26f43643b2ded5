/*
 * Holds objects in a map under string keys and drops each one after a delay timed on the main
 * thread. putDelayed stores an object under a key, which can come from generateKey, and posts a
 * timer that calls removeDelayed, which goes through remove. removeByValue drops every key whose
 * value equals a given object. Each method first asks ThunderUtil.canDrop with thunderRef and a
 * fixed id. When thunderRef is set and that returns true, the call goes to ThunderUtil.drop or
 * dropVoid and the body below is skipped.
 */
package app.solromex

import app.thread.MainThreadHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

object DelayedObjectCache {
    @JvmField
    var thunderRef: Thunder? = null

    /**
     * Target of the timer posted by putDelayed, so it runs on the main thread after the delay and
     * removes the key through remove.
     */
    private fun removeDelayed(key: String) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(key), arrayOf(
                String::class.java
            ), null, thunderRef, true, 7284)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(key), arrayOf(
                String::class.java
            ), null, thunderRef, true, 7284)
        } else {
            ThunderUtil.canTrace(7284)
            remove(key)
        }
    }

    /**
     * Maps each key to its object, and null values are stored as entries too.
     */
    private val pendingObjects = HashMap<String, Any?>()
    /**
     * Returns a new random UUID string, giving putDelayed a key unlikely to clash with a live one.
     */
    fun generateKey(): String {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunderRef, false, 7279)) {
            return ThunderUtil.drop(arrayOfNulls(0), null, this, thunderRef, false, 7279) as String
        } else {
            ThunderUtil.canTrace(7279)
            return UUID.randomUUID().toString()
        }
    }

    fun putDelayed(obj: Any?, delayInMs: Long, key: String): String {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(
                obj,
                delayInMs,
                key
            ), arrayOf(
                Any::class.java, Long::class.javaPrimitiveType, String::class.java
            ), this, thunderRef, false, 7280)) {
            return ThunderUtil.drop(arrayOf<Any?>(
                obj,
                delayInMs,
                key
            ), arrayOf(
                Any::class.java, Long::class.javaPrimitiveType, String::class.java
            ), this, thunderRef, false, 7280) as String
        } else {
            ThunderUtil.canTrace(7280)
            // The timer is posted before the value is stored, and a repeated key only replaces the
            // value while every earlier timer still fires. Example: put key k for 5000 ms at t=0,
            // then again at t=1000 for 5000 ms; the first timer removes k at t=5000, 4000 ms after
            // the second put.
            MainThreadHelper.postDelayed(
                Runnable { removeDelayed(key) },
                delayInMs
            )
            pendingObjects[key] = obj
            return key
        }
    }

    fun remove(key: String) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(key), arrayOf(
                String::class.java
            ), this, thunderRef, false, 7282)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(key), arrayOf(
                String::class.java
            ), this, thunderRef, false, 7282)
        } else {
            ThunderUtil.canTrace(7282)
            pendingObjects.remove(key)
        }
    }

    fun removeByValue(obj: Any?) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(obj), arrayOf(
                Any::class.java
            ), this, thunderRef, false, 7283)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(obj), arrayOf(
                Any::class.java
            ), this, thunderRef, false, 7283)
        } else {
            ThunderUtil.canTrace(7283)
            // Keys are gathered first and removed in a second loop, because removing from the
            // HashMap while walking its keys would throw ConcurrentModificationException. The ==
            // test uses equals, so a null obj matches every null-valued entry.
            val itemKeysToRemove: MutableList<String> = ArrayList()
            for (key in pendingObjects.keys) {
                if (pendingObjects[key] == obj) {
                    itemKeysToRemove.add(key)
                }
            }
            for (key in itemKeysToRemove) {
                remove(key)
            }
        }
    }
}
