/*
 * Lets page script set, get or remove values in the in-memory MemoryStore and replies through
 * sendCallback with an is_success flag. A null event or a missing method ends silently, and an
 * unknown method sends no reply.
 */
package com.netease.cbg.inneraction

import android.content.Context
import app.storage.MemoryStore
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class SessionStorageAction : InnerAction("session_storage", 20) {
    override fun execute(context: Context?, actionEvent: ActionEvent?) {
        if (actionEvent == null) {
            return
        }
        val method = actionEvent.params["method"]
        val key = actionEvent.params["key"]
        val value = actionEvent.params["value"]
        if (method == null) {
            return
        }
        try {
            when (method) {
                "set" -> {
                    val ret = JSONObject()
                    // is_replace is read before putValue, so it tells whether the key already
                    // existed before this write.
                    ret.put("is_replace", MemoryStore.hasKey(key))
                    ret.put("is_success", MemoryStore.putValue(key, value))
                    sendCallback(actionEvent, ret)
                }
                "get" -> {
                    val ret = JSONObject()
                    // If getValue returns null, JSONObject.put drops the value field, and the
                    // reply then holds only is_success true.
                    ret.put("value", MemoryStore.getValue(key))
                    ret.put("is_success", true)
                    sendCallback(actionEvent, ret)
                }
                "remove" -> {
                    val ret = JSONObject()
                    ret.put("is_success", MemoryStore.removeKey(key))
                    sendCallback(actionEvent, ret)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown by the store or while building JSON becomes a single reply with
            // is_success false.
            val ret = JSONObject()
            ret.put("is_success", false)
            sendCallback(actionEvent, ret)
        }
    }
}
