/*
 * Sends events from native code to JS by name through React's device event emitter. Every
 * overload, including the enum and the emit aliases, ends in the sendEvent that takes a name and
 * params. That sendEvent converts JSON objects, maps and lists into React maps and arrays, and
 * drops the event when there is no React context or no active instance.
 */
package com.netease.cbg.react

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends native events to the JS side through the running React context's device event emitter.
 * Maps, lists and JSON become React maps and arrays; with no running context the event is dropped.
 */
object CBGReactEventHelper {

    /**
     * Each constant's string is the name JS listens for, and here it matches the constant's own
     * name.
     */
    enum class Event(val eventName: String) {
        GameCpsDownloadStateChanged("GameCpsDownloadStateChanged"),
        ULinkDepose("ULinkDepose"),
        BroadcastReceiverEvent("BroadcastReceiverEvent"),
        NavigatorPop("NavigatorPop"),
        DoNotificationAction("DoNotificationAction"),
        OnReceiveNotification("OnReceiveNotification"),
        ApplyBundleByRN("ApplyBundleByRN")
    }

    /**
     * Returns without emitting when the context is missing or its React instance is not active.
     */
    @JvmStatic
    fun sendEvent(eventName: String, params: Any?) {
        val context = CbgReactNativeManager.getReactContext() ?: return
        if (!context.hasActiveReactInstance()) return
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, toJsValue(params))
    }

    /** One event name that carries several kinds: {type, data}. */
    @JvmStatic
    fun sendEvent(eventName: String, type: String, data: Any?) {
        // For example, type "done" with data 5 is sent as {type: "done", data: 5}.
        val map = Arguments.createMap()
        map.putString("type", type)
        putJsValue(map, "data", data)
        sendEvent(eventName, map)
    }

    /**
     * With no params, the event is emitted with null.
     */
    @JvmStatic
    @JvmOverloads
    fun sendEvent(event: Event, params: Any? = null) = sendEvent(event.eventName, params)

    @JvmStatic
    fun emit(eventName: String, params: Any?) = sendEvent(eventName, params)

    @JvmStatic
    fun emitEvent(eventName: String, params: Map<String, *>) = sendEvent(eventName, params)

    @JvmStatic
    fun emitEventWithMap(eventName: String, params: Map<String, *>) = sendEvent(eventName, params)

    @JvmStatic
    fun emitEventWithArray(event: Event, params: WritableArray) = sendEvent(event.eventName, params)

    /**
     * Writable values pass through unchanged; anything not listed, such as a String or a number,
     * is also returned as it is.
     */
    private fun toJsValue(value: Any?): Any? = when (value) {
        is WritableMap, is WritableArray -> value
        is JSONObject -> CbgReactDataUtils.toWritableMap(value)
        is JSONArray -> CbgReactDataUtils.jsonArrayToWritableArray(value)
        is Map<*, *> -> CbgReactDataUtils.mapToWritableMap(value)
        is List<*> -> CbgReactDataUtils.listToWritableArray(value)
        else -> value
    }

    /**
     * The order matters: Boolean is checked before numbers, and Int before Number, so 3 is put as
     * an int, 3L as 3.0, and any other object as its toString().
     */
    private fun putJsValue(map: WritableMap, key: String, value: Any?) {
        when (val js = toJsValue(value)) {
            null -> map.putNull(key)
            is WritableMap -> map.putMap(key, js)
            is WritableArray -> map.putArray(key, js)
            is Boolean -> map.putBoolean(key, js)
            is Int -> map.putInt(key, js)
            is Number -> map.putDouble(key, js.toDouble())
            else -> map.putString(key, js.toString())
        }
    }
}
