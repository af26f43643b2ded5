/*
 * Lets React Native register and unregister app-wide broadcast receivers through two router paths,
 * and forwards each matching broadcast back to JS as an event. The register handler builds an
 * IntentFilter from the given actions and optional data scheme, registers an anonymous receiver on
 * BaseApp.sApp, stores it in the dispatcher's map under a random UUID and returns that id through
 * the callback. The unregister handler and release use the same map to find what to unregister,
 * and sendBroadcastEvent emits only while the id is still in it.
 */
package com.netease.cbg.react.xrouter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.facebook.react.bridge.Callback
import com.netease.cbg.BaseApp
import com.netease.cbg.react.CBGReactEventHelper
import org.json.JSONObject
import params.paramMap
import java.util.UUID

class GlobalBroadcastReceiverRouterDispatcher : RouterDispatcher() {

    /**
     * Shared by both handlers and release; an entry is added right after its receiver is
     * registered and removed when that receiver is unregistered, keyed by the UUID string handed
     * to JS.
     */
    private val receivers: MutableMap<String, BroadcastReceiver> = mutableMapOf()

    init {
        addCreatorNode("android_rn/register_global_receiver") {
            RegisterReceiverHandler(this)
        }
        addCreatorNode("android_rn/unregister_global_receiver") {
            UnregisterReceiverHandler(this)
        }
    }

    private fun sendBroadcastEvent(receiverId: String, data: String?) {
        // Drops the event when the intent was null or the id is no longer mapped, so a broadcast
        // that arrives after unregistration is not forwarded.
        data ?: return
        receivers[receiverId] ?: return
        val params = paramMap {
            put("receiver_id", receiverId)
            put("data", data)
        }
        CBGReactEventHelper.sendEvent(CBGReactEventHelper.Event.BroadcastReceiverEvent.eventName, params)
    }

    override fun release() {
        super.release()
        // Unregisters every receiver still mapped before clearing, so none stays registered once
        // the dispatcher is released.
        receivers.values.forEach { receiver: BroadcastReceiver ->
            BaseApp.sApp.unregisterReceiver(receiver)
        }
        receivers.clear()
    }

    private class RegisterReceiverHandler(private val dispatcher: GlobalBroadcastReceiverRouterDispatcher) :
        RouterHandler() {
        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            errorCallback: Callback?
        ) {
            // 当前只关注 data scheme 和 actions
            val dataScheme = passObj.optString("data_scheme")
            // A missing or empty action_list registers nothing and invokes the callback with no
            // arguments, so JS gets no receiver id.
            val actionList = passObj.optJSONArray("action_list") ?: run { callback?.invoke(); return }
            if (actionList.length() == 0) {
                callback?.invoke()
                return
            }
            val receiverId = UUID.randomUUID().toString()
            val receiver: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // The intent reaches JS only as its toString() text, not as structured extras.
                    dispatcher.sendBroadcastEvent(receiverId, intent?.toString())
                }
            }
            val intentFilter = IntentFilter()
            // optString gives an empty string when data_scheme is absent, so a scheme is added
            // only when one is supplied.
            if (dataScheme.isNotEmpty()) intentFilter.addDataScheme(dataScheme)
            for (x in 0 until actionList.length()) {
                intentFilter.addAction(actionList.optString(x))
            }
            BaseApp.sApp.registerReceiver(receiver, intentFilter)
            // The id put here and passed to the callback is the value UnregisterReceiverHandler
            // expects as receiver_id.
            dispatcher.receivers[receiverId] = receiver
            callback?.invoke(receiverId)
        }
    }

    private class UnregisterReceiverHandler(private val dispatcher: GlobalBroadcastReceiverRouterDispatcher) :
        RouterHandler() {
        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            errorCallback: Callback?
        ) {
            val receiverId: String = passObj.optString("receiver_id")
            // An unknown or already removed id does nothing.
            val receiver: BroadcastReceiver? = dispatcher.receivers[receiverId]
            if (receiver != null) {
                BaseApp.sApp.unregisterReceiver(receiver)
                dispatcher.receivers.remove(receiverId)
            }
        }
    }
}
