/*
 * Maps "cbg_im/..." routes from the React Native bridge onto IMSocialManager calls for the IM
 * channel features: setup, connect, disconnect, login user, channel list, joining a chat, channel
 * messages, sending, receive listening and mark read. The init block registers one creator lambda
 * per route. Each handler returns early with only a log line when no callback is given. Otherwise
 * it reads its arguments from passObj, calls IMSocialManager and answers through callback, usually
 * with a success flag and a result. Handlers that fetch or send channel data run inside
 * context.lifeCycleScope, while the rest call the manager directly, and no handler uses
 * errorCallback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.module.im.IMSocialManager
import com.netease.cbg.react.CbgReactDataUtils
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import org.json.JSONObject

class SocialIMRouterDispatcher : RouterDispatcher() {

    init {
        // Each route is given a lambda that builds a handler, so simple routes reuse the named
        // private classes below and the rest use anonymous objects.
        addCreatorNode("cbg_im/setup") {
            SetupHandler()
        }
        addCreatorNode("cbg_im/connect") {
            object : RouterHandler() {

                override fun handle(
                    context: Context,
                    url: String,
                    passObj: JSONObject,
                    callback: Callback?,
                    errorCallback: Callback?
                ) {
                    // The null check comes before reset, so a call without a callback leaves the
                    // connection state untouched.
                    if (callback == null) {
                        LogHelper.h("IM_CONNECT", "callback is null")
                        return
                    }
                    // optString gives an empty string when "token" is absent, and that empty token
                    // is still passed on after the reset.
                    val token = passObj.optString("token")
                    IMSocialManager.apply {
                        reset()
                        // Success requires result["success"] to equal the Boolean true; a string
                        // "true" or a missing key reports false, while the whole result map is
                        // still sent as the second argument.
                        tryUpdateConnectWithToken(context, token) { result ->
                            callback.invoke(
                                result["success"] == true,
                                result
                            )
                        }
                    }
                }
            }
        }
        addCreatorNode("cbg_im/disconnect") {
            DisconnectHandler()
        }
        addCreatorNode("cbg_im/get_login_user") {
            LoginUserHandler()
        }
        addCreatorNode("cbg_im/get_channel_list") {
            object : RouterHandler() {

                override fun handle(
                    context: Context,
                    url: String,
                    passObj: JSONObject,
                    callback: Callback?,
                    errorCallback: Callback?
                ) {
                    if (callback == null) {
                        LogHelper.h("IM_GET_CHANNEL_LIST", "callback is null")
                        return
                    }
                    context.lifeCycleScope {
                        // Paging defaults apply when the keys are absent: a request with no fields
                        // asks for cursor 0 and 20 entries.
                        val cursor = passObj.optInt("cursor", 0)
                        val limit = passObj.optInt("limit", 20)
                        val result = IMSocialManager.getChannelListJson(cursor, limit)
                        // The flag is false when the result is null, because null == 0 fails.
                        // optInt returns 0 for a missing "errorCode", so a non-null result without
                        // that key counts as success.
                        callback.invoke(
                            result?.optInt("errorCode") == 0,
                            CbgReactDataUtils.toWritableMap(result)
                        )
                    }
                }
            }
        }
        addCreatorNode("cbg_im/join_chat") {
            object : RouterHandler() {

                override fun handle(
                    context: Context,
                    url: String,
                    passObj: JSONObject,
                    callback: Callback?,
                    errorCallback: Callback?
                ) {
                    if (callback == null) {
                        LogHelper.h("IM_JOIN_CHAT", "callback is null")
                        return
                    }
                    context.lifeCycleScope {
                        val aidJsonArray = passObj.optJSONArray("aids")
                        // A missing or empty "aids" array is answered with false and an empty map,
                        // and createChannelJson is not called.
                        if (aidJsonArray == null || aidJsonArray.length() == 0) {
                            callback.invoke(false, Arguments.createMap())
                            return@lifeCycleScope
                        }
                        // The JSON array is re-serialised and parsed into a String array; the
                        // second emptiness check covers a parse that yields no entries.
                        val aidArray = JsonBundleUtils.parseList(
                            aidJsonArray.toString(), Array<String>::class.java
                        )
                        if (aidArray.isEmpty()) {
                            callback.invoke(false, Arguments.createMap())
                            return@lifeCycleScope
                        }
                        // p2p defaults to true when the caller omits it; an absent "channel_name"
                        // becomes an empty string.
                        val p2p = passObj.optBoolean("p2p", true)
                        val channelName = passObj.optString("channel_name")
                        val result = IMSocialManager.createChannelJson(aidArray, channelName, p2p)
                        callback.invoke(
                            result?.optInt("errorCode") == 0,
                            CbgReactDataUtils.toWritableMap(result)
                        )
                    }
                }
            }
        }
        addCreatorNode("cbg_im/channel_msg") {
            object : RouterHandler() {

                override fun handle(
                    context: Context,
                    url: String,
                    passObj: JSONObject,
                    callback: Callback?,
                    errorCallback: Callback?
                ) {
                    if (callback == null) {
                        LogHelper.h("IM_CHANNEL_MSG", "callback is null")
                        return
                    }
                    val channelId = passObj.optString("channelId")
                    // The timestamp is read before the scope starts and defaults to the current
                    // time, so an absent "ts" asks for messages up to now.
                    val beforeTime = passObj.optLong("ts", System.currentTimeMillis())
                    context.lifeCycleScope {
                        val result = IMSocialManager.getChannelInfoJson(channelId, beforeTime)
                        callback.invoke(
                            result?.optInt("errorCode") == 0,
                            CbgReactDataUtils.toWritableMap(result)
                        )
                    }
                }
            }
        }
        addCreatorNode("cbg_im/send_msg") {
            object : RouterHandler() {

                override fun handle(
                    context: Context,
                    url: String,
                    passObj: JSONObject,
                    callback: Callback?,
                    errorCallback: Callback?
                ) {
                    if (callback == null) {
                        LogHelper.h("IM_SEND_MSG", "callback is null")
                        return
                    }
                    val channelId = passObj.optString("channelId")
                    // The message body is taken as a string, so a JSON object under "msg" is
                    // passed on as its text form.
                    val sendMessageJo = passObj.optString("msg")
                    context.lifeCycleScope {
                        val type = passObj.optInt("type")
                        val pushTitle = passObj.optString("pushTitle")
                        val pushContent = passObj.optString("pushContent")
                        val pushDisable = passObj.optBoolean("pushDisable")
                        val pushExtra = passObj.optString("pushExtra")
                        val atAidArray = passObj.optJSONArray("atAids")
                        // atList stays null when "atAids" is absent, which is distinct from an
                        // empty list for an empty array.
                        val atList = atAidArray?.let {
                            JsonBundleUtils.parseList(
                                it.toString(), Array<String>::class.java
                            )
                        }
                        val extraString = passObj.optString("extra")
                        val atAll = passObj.optBoolean("atAll")
                        // Every value in the extra object is stored through optString, so
                        // {"a":1,"b":{"c":2}} becomes a→"1" and b→"{\"c\":2}".
                        val extra = hashMapOf<String, String>()
                        // a malformed extra string is ignored
                        runCatching {
                            // An absent "extra" gives an empty string, which JSONObject rejects,
                            // so extra stays empty and sending goes on.
                            val extraJo = JSONObject(extraString)
                            val it = extraJo.keys()
                            while (it.hasNext()) {
                                val key = it.next()
                                extraJo.optString(key).let {
                                    extra[key] = it
                                }
                            }
                        }
                        val result = IMSocialManager.sendMessageJson(
                            channelId,
                            sendMessageJo,
                            type,
                            pushTitle,
                            pushContent,
                            pushDisable,
                            pushExtra,
                            atList,
                            atAll,
                            extra
                        )
                        // The flag uses the same errorCode test as the other data routes: success
                        // only for a non-null result whose errorCode reads as 0.
                        callback.invoke(
                            result?.optInt("errorCode") == 0,
                            CbgReactDataUtils.toWritableMap(result)
                        )
                    }
                }
            }
        }
        addCreatorNode("cbg_im/listen_message_receive") {
            ListenMessageHandler()
        }
        addCreatorNode("cbg_im/mark_read") {
            object : RouterHandler() {

                override fun handle(
                    context: Context,
                    url: String,
                    passObj: JSONObject,
                    callback: Callback?,
                    errorCallback: Callback?
                ) {
                    if (callback == null) {
                        LogHelper.h("IM_MARK_READ", "callback is null")
                        return
                    }
                    val channelId = passObj.optString("channelId")
                    // optLong returns 0 when "ts" is absent, and that 0 is passed to
                    // markMessageReadJson unchanged.
                    val msgTs = passObj.optLong("ts")
                    context.lifeCycleScope {
                        val result =
                            IMSocialManager.markMessageReadJson(channelId, msgTs)
                        callback.invoke(
                            result?.optInt("errorCode") == 0,
                            CbgReactDataUtils.toWritableMap(result)
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports true right after initialize returns, with no result data; nothing in this handler
     * turns an initialization failure into a false answer.
     */
    private class SetupHandler : RouterHandler() {
        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            errorCallback: Callback?
        ) {
            if (callback == null) {
                LogHelper.h("IM_SETUP", "callback is null")
                return
            }
            IMSocialManager.initialize(context)
            callback.invoke(true)
        }
    }

    /**
     * The callback is called with no arguments, so the JS side learns only that disconnect was
     * called, not whether it succeeded.
     */
    private class DisconnectHandler : RouterHandler() {
        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            errorCallback: Callback?
        ) {
            if (callback == null) {
                LogHelper.h("IM_DISCONNECT", "callback is null")
                return
            }
            IMSocialManager.disconnect()
            callback.invoke()
        }
    }

    /**
     * The first argument is always true and the second is whatever getLoginStatus returns, passed
     * without conversion through CbgReactDataUtils.
     */
    private class LoginUserHandler : RouterHandler() {
        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            errorCallback: Callback?
        ) {
            if (callback == null) {
                LogHelper.h("IM_GET_LOGIN_USER", "callback is null")
                return
            }
            val result = IMSocialManager.getLoginStatus()
            callback.invoke(true, result)
        }
    }

    /**
     * Only registers the receive listener with IMSocialManager and acknowledges with an empty
     * callback; the callback itself is not kept for later messages.
     */
    private class ListenMessageHandler : RouterHandler() {
        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            errorCallback: Callback?
        ) {
            if (callback == null) {
                LogHelper.h("IM_ADD_LISTEN_MESSAGE_RECEIVE", "callback is null")
                return
            }
            IMSocialManager.addRNListenerMessageReceive()
            callback.invoke()
        }
    }

}
