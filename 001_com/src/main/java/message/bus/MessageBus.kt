/*
 * Broadcasts strings to registered listeners through one shared MessageBus, which getInstance
 * creates lazily through a LazyValue. Callers register and unregister with addListener and
 * removeListener, and dispatchMessage delivers each non-empty message to every listener in the
 * order they were added. Every method first checks whether its Thunder field is set and
 * ThunderUtil.canDrop accepts the call. If so, the call goes to ThunderUtil.dropVoid or drop and
 * the normal body is skipped. Otherwise canTrace runs with the method's id and the body follows.
 * The listener list is a plain ArrayList with no locking.
 */
package message.bus

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.LazyValue

class MessageBus {

    interface MessageListener {
        fun onMessage(message: String)
    }

    /**
     * Keeps listeners in add order and allows duplicates, so a listener added twice is called
     * twice for each message.
     */
    private val listeners: MutableList<MessageListener> = ArrayList()

    fun dispatchMessage(message: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(message), arrayOf<Class<*>>(String::class.java), this, thunder, false, 11208)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(message), arrayOf<Class<*>>(String::class.java), this, thunder, false, 11208)
            return
        }
        ThunderUtil.canTrace(11208)
        // Null or empty messages return here without reaching any listener.
        if (message == null || message.length == 0) {
            return
        }
        for (messageListener in listeners) {
            messageListener.onMessage(message)
        }
    }

    fun addListener(messageListener: MessageListener) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(messageListener), arrayOf<Class<*>>(MessageListener::class.java), this, thunder, false, 11206)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(messageListener), arrayOf<Class<*>>(MessageListener::class.java), this, thunder, false, 11206)
            return
        }
        ThunderUtil.canTrace(11206)
        listeners.add(messageListener)
    }

    fun removeListener(messageListener: MessageListener) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(messageListener), arrayOf<Class<*>>(MessageListener::class.java), this, thunder, false, 11207)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(messageListener), arrayOf<Class<*>>(MessageListener::class.java), this, thunder, false, 11207)
            return
        }
        ThunderUtil.canTrace(11207)
        // Removes only the first matching entry, so a listener added twice stays registered once.
        listeners.remove(messageListener)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        @JvmField
        var holderThunder: Thunder? = null
        /**
         * Built on the first get(). When holderThunder accepts the call, init returns the
         * MessageBus that ThunderUtil.drop supplies instead of a new one.
         */
        private val instanceHolder: LazyValue<MessageBus> = object : LazyValue<MessageBus>() {
            override fun init(): MessageBus {
                if (holderThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, holderThunder, false, 11211)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, holderThunder, false, 11211) as MessageBus
                }
                ThunderUtil.canTrace(11211)
                return MessageBus()
            }
        }
        @JvmField
        var companionThunder: Thunder? = null

        @JvmStatic
        fun getInstance(): MessageBus {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, null, thunder, true, 11209)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, null, thunder, true, 11209) as MessageBus
            }
            ThunderUtil.canTrace(11209)
            // A second check under companionThunder runs after the static one. Either check can
            // supply the instance before the lazy holder is consulted.
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, companionThunder, false, 11210)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, companionThunder, false, 11210) as MessageBus
            }
            ThunderUtil.canTrace(11210)
            return instanceHolder.get()
        }
    }
}
