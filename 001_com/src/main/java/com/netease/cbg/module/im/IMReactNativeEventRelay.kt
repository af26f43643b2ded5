/*
 * Singleton listener that turns chat events into React Native emissions on the handle_im_data
 * channel. Each emission is a one-element array holding a map with an action field. Only the
 * new-message and reconnect-success event names are relayed; any other name is ignored.
 */
package com.netease.cbg.module.im

import com.facebook.react.bridge.Arguments
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.react.CbgReactDataUtils
import org.json.JSONObject

object IMReactNativeEventRelay : (String, JSONObject?) -> Unit {
    override fun invoke(eventDesc: String, data: JSONObject?) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(2)
            classes[0] = String::class.java
            classes[1] = JSONObject::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(eventDesc, data), classes, this, thunder, false, 9156)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(eventDesc, data), classes, this, thunder, false, 9156)
                return
            }
        }
        ThunderUtil.canTrace(9156)
        // Returns after emitting, so the reconnect check below is never evaluated for a
        // new-message event.
        if (eventDesc == "cbg:im:newMessage") {
            var params = Arguments.createArray()
            var map = Arguments.createMap()
            map.putString("action", "message_receive")
            map.putMap("message", CbgReactDataUtils.toWritableMap(data))
            params.pushMap(map)
            CBGReactEventHelper.emit("handle_im_data", params)
            return
        }
        if (eventDesc == "cbg:im:reconnectSuccess") {
            var params = Arguments.createArray()
            var map = Arguments.createMap()
            map.putString("action", "onReconnect")
            map.putInt("status", 2)
            params.pushMap(map)
            CBGReactEventHelper.emit("handle_im_data", params)
        }
    }

    /**
     * The hook field sits on the object itself rather than in a companion, because the relay is a
     * singleton.
     */
    @JvmField
    var thunder: Thunder? = null
}
