/*
 * Routes login-related requests from React Native to native account code. The constructor maps
 * path strings such as "urs/account_login" to handlers, and the inherited dispatch picks the
 * handler for each request. Every handler follows the same shape: if its own static thunder hook
 * is set and ThunderUtil.canDrop agrees, ThunderUtil.dropVoid runs and the body is skipped.
 * Otherwise it traces its id, reads fields from the request's passObj, and calls UrsLoginBridge,
 * MobileQuickLoginHelper, the cookie stores or the login session. Results go back only through the
 * request's React callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.login.MobileQuickLoginHelper
import com.netease.cbg.react.login.UrsLoginBridge
import com.netease.cbg.urssdk.URSdkHelper
import app.webview.WebViewHelper
import com.netease.cbgbase.utils.ThreadUtils
import cookie.AppCookieJar
import org.json.JSONObject

/**
 * The route table is filled in init, and the path strings are what select a handler, so renaming
 * one changes which requests reach it.
 */
class UrsLoginRouterDispatcher : RouterDispatcher() {
    companion object {
        // Patch hook; when set, ThunderUtil may take over the call
        @JvmField
        var thunder: Thunder? = null
    }

    init {
        // This route is registered through a creator lambda. The other eight routes are each
        // registered with one ready-made handler object.
        addCreatorNode("urs/account_login") { AccountLoginHandler() }
        addSimpleNode("urs/login_by_token", LoginByTokenAction())
        addSimpleNode("urs/get_login_sms", GetLoginSmsAction())
        addSimpleNode("urs/login_by_sms", LoginBySmsAction())
        addSimpleNode("urs/get_quick_pass_switch", QuickPassSwitchAction())
        addSimpleNode("urs/quick_pass_login", QuickPassLoginAction())
        addSimpleNode("urs/clear_android_cookie", ClearAndroidCookieAction())
        addSimpleNode("common/logout", LogoutAction())
        addSimpleNode("urs/get_urs_login_id", GetUrsLoginIdAction())
    }

    /**
     * The hook check runs first. After it, the request is exposed to UrsLoginBridge through its
     * router field only for the synchronous duration of super.dispatch, which looks up and runs
     * the matching handler. Bridge code that runs after this method returns finds null, or a later
     * request, in router.
     */
    override fun dispatch(dispatchInfo: RouterRequest) {
        val thunder = UrsLoginRouterDispatcher.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            // When canDrop returns true, the replacement runs via dropVoid and the early return
            // skips both the router setup and the routing. The same id is passed to canTrace
            // below.
            if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 6982)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, UrsLoginRouterDispatcher.thunder, false, 6982)
                return
            }
        }
        ThunderUtil.canTrace(6982)
        val instance = UrsLoginBridge
        instance.router = dispatchInfo
        super.dispatch(dispatchInfo)
        instance.router = null
    }

    class AccountLoginHandler : RouterHandler() {
        companion object {
            /**
             * Each nested handler has its own hook field, and this one is checked only by this
             * handler.
             */
            @JvmField
            var thunder: Thunder? = null
        }

        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            extraCallback: Callback?
        ) {
            val thunder = AccountLoginHandler.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    JSONObject::class.java,
                    Callback::class.java,
                    Callback::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(context, url, passObj, callback, extraCallback),
                        classes, this, thunder, false, 7142
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(context, url, passObj, callback, extraCallback),
                        classes, this, AccountLoginHandler.thunder, false, 7142
                    )
                    return
                }
            }
            ThunderUtil.canTrace(7142)
            // org.json's optString returns an empty string for a missing key, so all four values
            // are non-null and absent fields arrive as "".
            val mail = passObj.optString("mail") ?: ""
            val phone = passObj.optString("phone") ?: ""
            val passwd = passObj.optString("passwd") ?: ""
            val accountType = passObj.optString("account_type") ?: ""
            // For example, account_type "normal" with mail "a@b" logs in with the mail address.
            // With "mobile", the phone field is sent in its place and passwd carries the dynamic
            // code. Mail and phone are never both used.
            if (accountType == "normal") {
                // 账号密码登录
                UrsLoginBridge
                    .login(context, mail, passwd, accountType, callback)
            } else if (accountType == "mobile") {
                // 动态密码登录
                UrsLoginBridge
                    .login(context, phone, passwd, accountType, callback)
            } else {
                // Any other account_type, including a missing one, reports failure at once with
                // false and an empty map, and the bridge is not called.
                if (callback != null) {
                    callback(false, Arguments.createMap())
                }
            }
        }
    }

    class LoginByTokenAction : RouteRequestHandler {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun dispatch(dispatchInfo: RouterRequest) {
            val thunder = LoginByTokenAction.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 7080)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, LoginByTokenAction.thunder, false, 7080)
                    return
                }
            }
            ThunderUtil.canTrace(7080)
            // Both values go to checkToken unchecked, and a missing key yields an empty string.
            // The result reaches JavaScript only through the callback handed over here.
            val ursToken = dispatchInfo.passObj.optString("ursToken")
            val type = dispatchInfo.passObj.optString("account_type")
            UrsLoginBridge.checkToken(ursToken, type, dispatchInfo.callback)
        }
    }

    class GetLoginSmsAction : RouteRequestHandler {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun dispatch(dispatchInfo: RouterRequest) {
            val thunder = GetLoginSmsAction.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 7128)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, GetLoginSmsAction.thunder, false, 7128)
                    return
                }
            }
            ThunderUtil.canTrace(7128)
            val phone = dispatchInfo.passObj.optString("phoneNumber")
            // phone is the empty string, not null, when phoneNumber is absent, so the request is
            // still sent. This route reads the key phoneNumber, while the SMS login route reads
            // phone.
            UrsLoginBridge.requestSmsCode(dispatchInfo.context, phone!!, dispatchInfo.callback)
        }
    }

    class LoginBySmsAction : RouteRequestHandler {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun dispatch(dispatchInfo: RouterRequest) {
            val thunder = LoginBySmsAction.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 7042)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, LoginBySmsAction.thunder, false, 7042)
                    return
                }
            }
            ThunderUtil.canTrace(7042)
            val phone = dispatchInfo.passObj.optString("phone")
            val sms = dispatchInfo.passObj.optString("sms")
            val actionType = dispatchInfo.passObj.optString("actionType")
            // Only the exact value "smsUp" takes the checkMobileSms path, which uses the phone
            // alone and ignores sms. Any other actionType, including a missing one, sends phone
            // and sms to verifySmsCode.
            if (actionType == "smsUp") {
                UrsLoginBridge.checkMobileSms(phone!!, dispatchInfo.callback)
            } else {
                UrsLoginBridge.verifySmsCode(phone!!, sms!!, dispatchInfo.callback)
            }
        }
    }

    class QuickPassSwitchAction : RouteRequestHandler {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        /**
         * Adapts the prefetch result into the React callback. It holds the request so the answer
         * can be sent whenever prefetchPhoneNumber reports back.
         */
        class QuickPassSwitchCallback(private val dispatchInfo: RouterRequest) : ResultCallback<String> {
            companion object {
                @JvmField
                var thunder: Thunder? = null
            }

            /**
             * This callback has its own hook check and id, separate from the action that created
             * it.
             */
            override fun onResult(success: Boolean, result: String) {
                if (QuickPassSwitchCallback.thunder != null) {
                    val classes = arrayOf<Class<*>>(Boolean::class.java, String::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(success, result), classes, this, QuickPassSwitchCallback.thunder, false, 7177)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(success, result), classes, this, QuickPassSwitchCallback.thunder, false, 7177)
                        return
                    }
                }
                ThunderUtil.canTrace(7177)
                // For example, success=true gives {securityPhone: result, carrier: operator type}.
                // success=false still invokes the callback, with false and an empty map, so every
                // onResult call answers the caller.
                dispatchInfo.callback?.invoke(
                    success, Arguments.createMap().apply {
                        if (success) {
                            putString("securityPhone", result)
                            putInt("carrier", MobileQuickLoginHelper.getOperatorType())
                        }
                    }
                )
            }
        }

        override fun dispatch(dispatchInfo: RouterRequest) {
            val thunder = QuickPassSwitchAction.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 6801)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, QuickPassSwitchAction.thunder, false, 6801)
                    return
                }
            }
            ThunderUtil.canTrace(6801)
            // Nothing is answered here; the reply comes only from
            // QuickPassSwitchCallback.onResult.
            MobileQuickLoginHelper.prefetchPhoneNumber(QuickPassSwitchCallback(dispatchInfo))
        }
    }

    class QuickPassLoginAction : RouteRequestHandler {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun dispatch(dispatchInfo: RouterRequest) {
            val thunder = QuickPassLoginAction.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 6861)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, QuickPassLoginAction.thunder, false, 6861)
                    return
                }
            }
            ThunderUtil.canTrace(6861)
            // The bridge gets only the callback, and no passObj fields are read for this route.
            UrsLoginBridge.loginWithOnePassTicket(dispatchInfo.callback)
        }
    }

    class ClearAndroidCookieAction : RouteRequestHandler {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun dispatch(dispatchInfo: RouterRequest) {
            val thunder = ClearAndroidCookieAction.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 7153)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, ClearAndroidCookieAction.thunder, false, 7153)
                    return
                }
            }
            ThunderUtil.canTrace(7153)
            // Clears both the app's HTTP cookie jar and the WebView cookie store. The callback is
            // invoked with no arguments once both calls return.
            AppCookieJar.getInstance().clearCookies()
            WebViewHelper.clearCookies()
            dispatchInfo.callback?.invoke()
        }
    }

    class LogoutAction : RouteRequestHandler {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun dispatch(dispatchInfo: RouterRequest) {
            val thunder = LogoutAction.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 6765)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, LogoutAction.thunder, false, 6765)
                    return
                }
            }
            ThunderUtil.canTrace(6765)
            // Logout is posted to the main thread, so dispatch returns before the session is
            // cleared. The callback fires later from the main looper.
            ThreadUtils.getMainHandler().post {
                val postThunder = LogoutAction.thunder
                if (postThunder != null) {
                    val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                    // The posted block re-reads LogoutAction.thunder when it runs and checks it
                    // under a separate id, passing null as the target and true as the flag. A hook
                    // set between dispatch and the run of the post is therefore still seen.
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, null, postThunder, true, 6766)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, null, LogoutAction.thunder, true, 6766)
                        return@post
                    }
                }
                ThunderUtil.canTrace(6766)
                LoginInformation.getInstance().logout()
                // true is sent after logout returns, with no failure value ever reported by this
                // route.
                dispatchInfo.callback?.invoke(true)
            }
        }
    }

    class GetUrsLoginIdAction : RouteRequestHandler {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun dispatch(dispatchInfo: RouterRequest) {
            val thunder = GetUrsLoginIdAction.thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RouterRequest::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), classes, this, thunder, false, 6910)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), classes, this, GetUrsLoginIdAction.thunder, false, 6910)
                    return
                }
            }
            ThunderUtil.canTrace(6910)
            // Replies synchronously with the SDK singleton's current loginId, passed through
            // unchanged as the callback's only argument.
            dispatchInfo.callback?.invoke(URSdkHelper.getInstance().loginId)
        }
    }
}
