/*
 * Connects the app to an IM service and exposes channel, message and login operations to React
 * Native and web-page callers as suspend calls that return JSON. SDK calls that report through
 * callbacks are wrapped in suspendCancellableCoroutine, so each call resumes its caller once, and
 * a callback arriving after cancellation is ignored apart from error tracing. Connecting has two
 * steps: a token setup through ElmeRelManager, then an IM login whose user is kept in shared state
 * that getLoginStatus and the web action read. Outcomes reach subscribers through the listeners
 * list on the main thread. Login-state and game-switch broadcasts reset that state and reconnect.
 */
package com.netease.cbg.module.im

import android.app.Activity
import android.content.Context
import params.json as buildJson
import params.paramMap as buildParamMap
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.react.CbgReactDataUtils
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.unisdk.socialmatrix.SvcUser.data.User
import com.netease.xyqcbg.model.ActionEvent
import imlogin.ImLoginManager
import ingame.chat.InGameChatManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.event.BaseLogEvent
import org.json.JSONObject
import app.elmerel.ElmeRelManager
import kotlin.coroutines.resume

object IMSocialManager {

    /**
     * Subscribers receive an event name plus optional JSON data. addRNListener skips a lambda that
     * is already in the list by equality, so registering the same instance twice has no effect.
     */
    internal val listeners = mutableListOf<(String, JSONObject?) -> Unit>()
    /**
     * Set by every login callback that reaches an active continuation, failed ones included, to
     * whatever user the SDK returned. Null means not logged in, both for getLoginStatus and for
     * the web action's login check; reset clears it.
     */
    internal var user: User? = null
    /**
     * Cleared by reset and after each successful login in tryUpdateConnect.
     */
    internal var retryCount = 0
    /**
     * Counts failed logins from tryUpdateConnect since the last success or reset. For example,
     * three failures in a row leave it at 3.
     */
    internal var failCount = 0
    /**
     * Makes addRNListenerMessageReceive register its logging listener once for the object's
     * lifetime; reset leaves this flag as it is.
     */
    private var listenerRegistered = false

    /**
     * Kept as one instance so Handler.removeCallbacks can match it. tryUpdateConnect, the member
     * tryUpdateConnectWithToken and disconnect remove it from the main handler, while the
     * extension tryUpdateConnectWithToken posts it.
     */
    internal val reconnectTask = PollRunnable()

    /**
     * Sends a core tracking event for an IM failure. A null errorCode is sent as the string "null"
     * and a null message as an empty string, so every param value is a string.
     */
    internal fun traceError(operation: String, errorMsg: String?, errorCode: Int?) {
        val event = BaseLogEvent("misc", "im异常", true)
        event.addStringParams(buildParamMap {
            put("operation", operation)
            put("errorCode", errorCode.toString())
            put("errorMsg", errorMsg ?: "")
        })
        EventTracker.getInstance().trackCore(event)
    }

    /**
     * Posting to the main handler makes listeners run on the main thread in registration order,
     * whatever thread the login result arrived on.
     */
    internal fun notifyReconnectSuccess() {
        ThreadUtils.getMainHandler().post {
            listeners.forEach { it.invoke("cbg:im:reconnectSuccess", null) }
        }
    }

    internal fun notifyReconnectFailure() {
        ThreadUtils.getMainHandler().post {
            listeners.forEach { it.invoke("cbg:im:reconnectFailure", null) }
        }
    }

    /**
     * Resumes with true only when errorCode is 0, and the returned user is stored either way. If
     * the coroutine was cancelled first, the error is still traced, but the user and the result
     * are dropped.
     */
    internal suspend fun awaitLogin(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            ImLoginManager.getInstance().login { errorCode, errorMsg, loginUser ->
                if (errorCode != 0) {
                    traceError("login", errorMsg, errorCode)
                }
                // Resuming an already resumed continuation would throw, so a late or repeated
                // callback is only logged when the continuation is still active.
                if (continuation.isActive) {
                    LogHelper.info(
                        "IMSocialManager",
                        "login cb errorCode={${errorCode}},errormsg={${errorMsg}},user={$loginUser}"
                    )
                    user = loginUser
                    continuation.resume(
                        errorCode == 0
                    )
                }
            }
        }
    }

    internal suspend fun awaitSetup(token: String?): Boolean {
        // A null or empty token fails at once without touching ElmeRelManager.
        if (token.isNullOrEmpty()) return false
        // Resumes true only when errorCode is 0. For example, a nonzero code traces a "setup"
        // error and resumes false.
        return suspendCancellableCoroutine { continuation ->
            ElmeRelManager.getInstance().init(token) { errorCode, errorMsg ->
                if (errorCode != 0) {
                    traceError("setup", errorMsg, errorCode)
                }
                if (continuation.isActive) {
                    LogHelper.info(
                        "IMSocialManager", "setup cb errorCode={${errorCode}},errormsg={${errorMsg}}"
                    )
                    continuation.resume(
                        errorCode == 0
                    )
                }
            }
        }
    }

    /**
     * Same login flow as awaitLogin, but it resumes with a map of success, errorCode, errorMsg and
     * operation "login", so callers can pass the SDK's error details on.
     */
    internal suspend fun awaitLoginMap(): Map<String, Any?> {
        return suspendCancellableCoroutine { continuation ->
            ImLoginManager.getInstance().login { errorCode, errorMsg, loginUser ->
                if (errorCode != 0) {
                    traceError("login", errorMsg, errorCode)
                }
                if (continuation.isActive) {
                    LogHelper.info(
                        "IMSocialManager",
                        "login cb errorCode={${errorCode}},errormsg={${errorMsg}},user={$loginUser}"
                    )
                    user = loginUser
                    continuation.resume(
                        mapOf(
                            "success" to (errorCode == 0),
                            "errorCode" to errorCode,
                            "errorMsg" to errorMsg,
                            "operation" to "login"
                        )
                    )
                }
            }
        }
    }

    /**
     * Setup step returned as a result map. A null or empty token returns errorCode -1 at once, and
     * that map has no operation key, unlike SDK results, which carry "connect".
     */
    internal suspend fun awaitConnectMap(token: String?): Map<String, Any?> {
        if (token.isNullOrEmpty()) {
            return mapOf(
                "success" to false,
                "errorCode" to -1,
                "errorMsg" to "Token is empty"
            )
        }
        return suspendCancellableCoroutine { continuation ->
            ElmeRelManager.getInstance().init(token) { errorCode, errorMsg ->
                if (errorCode != 0) {
                    traceError("setup", errorMsg, errorCode)
                }
                if (continuation.isActive) {
                    LogHelper.info(
                        "IMSocialManager", "setup cb errorCode={${errorCode}},errormsg={${errorMsg}}"
                    )
                    continuation.resume(
                        mapOf(
                            "success" to (errorCode == 0),
                            "errorCode" to errorCode,
                            "errorMsg" to errorMsg,
                            "operation" to "connect"
                        )
                    )
                }
            }
        }
    }

    /**
     * Registers the net client and the chat event listener with the SDKs. It then subscribes to
     * login-state and game-switch broadcasts, which take the same path: reset first, so a stale
     * user is not reported while the new login is pending, then reconnect with the context
     * captured here.
     */
    fun initialize(context: Context) {
        ElmeRelManager.getInstance().setSecureKey("YOUR_SECURE_KEY")
        ElmeRelManager.getInstance().addNetClient(SocialNetClient(context))
        InGameChatManager.getInstance().setListener(ImEventListener())
        BikeHelper.observeForever("login_state_changed") { _: String ->
            reset()
            tryUpdateConnect(context)
        }
        BikeHelper.observeForever(ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS) { _: Int ->
            reset()
            tryUpdateConnect(context)
        }
    }

    /**
     * Removal matches by equality, so the caller must pass the same lambda instance it added.
     */
    fun removeRNListener(invoke: ((String, JSONObject?) -> Unit)) {
        listeners.remove(invoke)
    }

    /**
     * Touches neither the connection nor reconnectTask; the broadcast handlers in initialize
     * follow it with tryUpdateConnect.
     */
    fun reset() {
        user = null
        retryCount = 0
        failCount = 0
    }

    fun addRNListener(invoke: ((String, JSONObject?) -> Unit)) {
        if (!listeners.contains(invoke)) {
            listeners.add(invoke)
        }
    }

    /**
     * Repeat calls do nothing once listenerRegistered is set. The added listener only logs each
     * event name.
     */
    fun addRNListenerMessageReceive() {
        if (listenerRegistered) return
        val listener: (String, JSONObject?) -> Unit = { eventName, _ ->
            LogHelper.info("IMSocialManager", "message receive event = $eventName")
        }
        addRNListener(listener)
        listenerRegistered = true
    }

    /**
     * These suspend wrappers hand their continuation to a callback object, which resumes it with
     * the SDK result as JSON. IMInnerAction treats a null result as failure.
     */
    suspend fun getChannelListJson(page: Int, size: Int): JSONObject? {
        return suspendCancellableCoroutine { continuation ->
            InGameChatManager.getInstance().getChannelList(page, size, IMSocialManagerChannelListCallback(continuation))
        }
    }

    suspend fun createChannelJson(userIds: List<String>?, gameRoleId: String?, p2p: Boolean): JSONObject? {
        return suspendCancellableCoroutine { continuation ->
            InGameChatManager.getInstance()
                .ensureChannel(userIds, gameRoleId, p2p, CreateChannelCallback(continuation))
        }
    }

    suspend fun sendMessageJson(
        message: String?,
        messageId: String?,
        type: Int,
        extra: String?,
        channelId: String?,
        mentionAll: Boolean,
        cardJson: String?,
        atUsers: List<String>?,
        rocketMsg: Boolean,
        mentionMap: HashMap<String, String>?
    ): JSONObject? {
        // atUsers is converted to the array form the SDK call takes; null stays null.
        return suspendCancellableCoroutine { continuation ->
            InGameChatManager.getInstance().sendMessage(
                message,
                messageId,
                type,
                extra,
                channelId,
                mentionAll,
                cardJson,
                atUsers?.toTypedArray(),
                rocketMsg,
                mentionMap,
                IMSocialManagerSendMessageCallback(continuation)
            )
        }
    }

    suspend fun getChannelInfoJson(channelId: String?, beforeTime: Long): JSONObject? {
        return suspendCancellableCoroutine { continuation ->
            InGameChatManager.getInstance().getChannelInfo(channelId, beforeTime, IMSocialManagerChannelInfoCallback(continuation))
        }
    }

    suspend fun markMessageReadJson(channelId: String?, msgTs: Long): JSONObject? {
        return suspendCancellableCoroutine { continuation ->
            InGameChatManager.getInstance()
                .readMessage(
                    channelId,
                    msgTs,
                    IMSocialManagerReadMessageCallback(continuation)
                )
        }
    }

    /**
     * is_login is 1 whenever a user is stored, even one kept from a failed login. user becomes a
     * map only when jsonObject is a JSONObject; otherwise it is put as null.
     */
    fun getLoginStatus(): ReadableMap {
        return Arguments.createMap().apply {
            putInt("is_login", if (user != null) 1 else 0)
            val jsonUser = user?.jsonObject as? JSONObject
            if (jsonUser != null) {
                putMap("user", CbgReactDataUtils.toWritableMap(jsonUser))
            } else {
                putNull("user")
            }
        }
    }

    /**
     * Shuts the SDK down and cancels a pending reconnectTask. user and the counters stay as they
     * are, so getLoginStatus can still report logged in afterwards.
     */
    fun disconnect() {
        ElmeRelManager.getInstance().shutdown()
        ThreadUtils.getMainHandler().removeCallbacks(reconnectTask)
    }

    /**
     * Cancels a pending reconnectTask first, then returns silently when no role is logged in. Only
     * an Activity context is handed to the SDK. The login runs on GlobalScope, so it outlives the
     * caller, and its result reaches listeners only.
     */
    fun tryUpdateConnect(context: Context, isDelayInterval: Boolean = false) {
        ThreadUtils.getMainHandler().removeCallbacks(reconnectTask)
        if (!LoginInformation.getInstance().hasLoggedInRole()) return
        if (context is Activity) {
            ElmeRelManager.getInstance().setActivity(context)
        }
        GlobalScope.launch {
            // Logs in to IM and tells the registered listeners how it went
            if (awaitLogin()) {
                // Success clears both counters; failure raises only failCount.
                retryCount = 0
                failCount = 0
                notifyReconnectSuccess()
            } else {
                failCount++
                notifyReconnectFailure()
            }
        }
    }

    /**
     * Runs setup and then login, and login only starts after setup succeeds. The callback gets the
     * setup map if setup fails, otherwise the login map. Listeners are not notified, and the
     * callback runs on a GlobalScope background thread, not on the main thread.
     */
    fun tryUpdateConnectWithToken(context: Context, imToken: String, callback: (Map<String, Any?>) -> Unit) {
        ThreadUtils.getMainHandler().removeCallbacks(reconnectTask)
        if (context is Activity) {
            ElmeRelManager.getInstance().setActivity(context)
        }
        GlobalScope.launch {
            val connectResult = awaitConnectMap(imToken)
            // The comparison is written as == true because the map value is Any?; a missing or
            // non-Boolean value counts as failure.
            if (connectResult["success"] == true) {
                callback(awaitLoginMap())
            } else {
                callback(connectResult)
            }
        }
    }

    /**
     * Handles the send_ai_assistant_event action from web pages. It reads event_name and
     * event_param, checks the IM login and the parameters, runs the matching IM call, and answers
     * through sendCallback with success and data.
     */
    class IMInnerAction : InnerAction("send_ai_assistant_event") {
        /**
         * Per instance: a second listen_message_receive on the same action object is ignored, and
         * nothing here clears the flag.
         */
        private var listenerAttached = false

        /**
         * Wraps the result as success plus data; data is null when the call produced nothing.
         */
        internal fun callBackAiAssistantResult(event: ActionEvent, success: Boolean, data: JSONObject? = null) {
            val result = buildJson {
                put("success", success)
                put("data", data)
            }
            InnerAction.sendCallback(event, result)
        }

        /**
         * An event without event_name is dropped with no callback. A missing event_param becomes
         * an empty object, which passes only for events that isParamValid does not constrain. For
         * example, get_channel_list then asks for page 0 and size 0.
         */
        override fun execute(context: Context?, event: ActionEvent?) {
            if (event == null || context == null) return
            val param = event.params["event_name"] ?: return
            val paramData = event.params["event_param"] ?: "{}"
            // Every event except the login query needs a logged-in IM user
            if (param != "get_login_user" && user == null) {
                LogHelper.warn("IMSocialManager", "IM模块未登录，通知前端异常")
                callBackAiAssistantResult(event, false)
                return
            }
            if (!isParamValid(param, paramData)) {
                LogHelper.warn(
                    "IMSocialManager",
                    "send_ai_assistant_event 传参异常，链接 = ${event.url}"
                )

                callBackAiAssistantResult(event, false)
                traceError("checkEventParamValid", "$param---$paramData", null)
                return
            }
            // Cannot throw here, because isParamValid has already parsed the same string.
            val eventParam = JSONObject(paramData)
            when (param) {
                "send_message" -> {
                    val channelId = eventParam.optString("channelId")
                    val message = eventParam.optString("message")
                    // Each IM call runs in lifeCycleScope with this context. A null result is
                    // reported as success false with null data.
                    lifeCycleScope(context) {
                        // At-users and the mention map are not read from the page and are passed
                        // as null. Missing optional fields become empty strings, 0 or false.
                        val result = IMSocialManager.sendMessageJson(
                            message,
                            eventParam.optString("messageId"),
                            eventParam.optInt("type"),
                            eventParam.optString("extra"),
                            channelId,
                            eventParam.optBoolean("mentionAll"),
                            eventParam.optString("cardJson"),
                            null,
                            eventParam.optBoolean("rocketMsg"),
                            null
                        )
                        this@IMInnerAction.callBackAiAssistantResult(event, result != null, result)
                    }
                }

                "create_channel" -> {
                    lifeCycleScope(context) {
                        // The userIds array is known to exist from isParamValid; each element is
                        // read with optString.
                        val userIdArray = eventParam.optJSONArray("userIds")
                        val userIds = userIdArray?.let { array ->
                            List(array.length()) { index -> array.optString(index) }
                        }
                        val result = IMSocialManager.createChannelJson(
                            userIds,
                            eventParam.optString("gameRoleId"),
                            eventParam.optBoolean("p2p")
                        )
                        this@IMInnerAction.callBackAiAssistantResult(event, result != null, result)
                    }
                }

                "get_channel_info" -> {
                    val channelId = eventParam.optString("channelId")
                    // A missing beforeTime defaults to the current time in milliseconds.
                    val beforeTime = eventParam.optLong("beforeTime", System.currentTimeMillis())
                    lifeCycleScope(context) {
                        val result = IMSocialManager.getChannelInfoJson(channelId, beforeTime)
                        this@IMInnerAction.callBackAiAssistantResult(event, result != null, result)
                    }
                }

                "get_channel_list" -> {
                    lifeCycleScope(context) {
                        // page and size are not validated, and missing values become 0.
                        val result = IMSocialManager.getChannelListJson(
                            eventParam.optInt("page"),
                            eventParam.optInt("size")
                        )
                        this@IMInnerAction.callBackAiAssistantResult(event, result != null, result)
                    }
                }

                "get_login_user" -> {
                    // Allowed without an IM login; the user value is null when nobody is logged
                    // in.
                    callBackAiAssistantResult(event, true, buildJson {
                        put("user", user?.jsonObject)
                    })
                }

                "mark_message_read" -> {
                    val channelId = eventParam.optString("channelId")
                    val msgTs = eventParam.optLong("msgTs")
                    lifeCycleScope(context) {
                        val result = IMSocialManager.markMessageReadJson(channelId, msgTs)
                        this@IMInnerAction.callBackAiAssistantResult(event, result != null, result)
                    }
                }

                "listen_message_receive" -> {
                    // Returns with no callback once this action has attached a listener. Otherwise
                    // every listener event, reconnect outcomes included, is forwarded to the page
                    // through this same ActionEvent.
                    if (listenerAttached) return
                    val listener: (String, JSONObject?) -> Unit = { eventName, data ->
                        InnerAction.sendCallback(event, buildJson {
                            put("event_name", eventName)
                            put("data", data)
                        })
                    }
                    IMSocialManager.addRNListener(listener)
                    listenerAttached = true
                    event.webView.addOnAttachStateChangeListener(DetachListener(listener))
                }

                "reconnect" -> {
                    // A page logged in with another account must not take over the app's IM connection
                    val aid = eventParam.optString("aid")
                    // Rejects only when both aids are non-empty and differ. For example, page aid
                    // "a1" against app aid "a2" is traced and returns without a callback, while an
                    // empty aid on either side lets the reconnect go ahead.
                    if (aid.isNotEmpty() && user?.aid?.isNotEmpty() == true && aid != user?.aid) {
                        traceError("reconnect_aid_error", "h5 aid = $aid, app aid = ${user?.aid}", null)
                        return
                    }
                    // No callback is sent for reconnect; the page learns the outcome only through
                    // a listener it registered.
                    IMSocialManager.tryUpdateConnect(context)
                }
            }
        }

        // Checks that the fields each event needs are present; unparsable data is invalid
        private fun isParamValid(event: String, data: String): Boolean {
            // For example, mark_message_read with only a channelId fails because msgTs defaults to
            // 0, and data that is not JSON throws and yields false.
            return try {
                val params = JSONObject(data)
                when (event) {
                    "create_channel" -> params.optJSONArray("userIds") != null && params.has("p2p")
                    "send_message" -> params.optString("channelId").isNotEmpty() && params.optString("message")
                        .isNotEmpty()

                    "get_channel_info" -> params.optString("channelId").isNotEmpty()
                    "mark_message_read" -> params.optString("channelId")
                        .isNotEmpty() && params.optLong("msgTs") > 0L

                    else -> true
                }
            } catch (error: Throwable) {
                false
            }
        }
    }

}

/**
 * Unlike the member of the same name, this variant posts reconnectTask to the main handler before
 * connecting. It also suspends the caller instead of launching, and it notifies listeners as well
 * as calling callback.
 */
suspend fun IMSocialManager.tryUpdateConnectWithToken(
    imToken: String,
    callback: (Map<String, Any?>) -> Unit
) {
    ThreadUtils.getMainHandler().post(reconnectTask)
    val connect = awaitConnectMap(imToken)
    LogHelper.h("IMSocialManager", "setup result $connect")
    // A setup failure stops before login, so the failure notice and the setup map are what callers
    // see.
    if (connect["success"] != true) {
        notifyReconnectFailure()
        callback(connect)
        return
    }

    val login = awaitLoginMap()
    LogHelper.h("IMSocialManager", "login result $login")
    if (login["success"] != true) {
        notifyReconnectFailure()
        callback(login)
        return
    }
    // On success the callback receives the login map, with errorCode 0 and operation "login".
    notifyReconnectSuccess()
    callback(login)
}
