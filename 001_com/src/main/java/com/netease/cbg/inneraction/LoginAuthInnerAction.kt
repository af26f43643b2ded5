/*
 * Obtains a third-party auth token for a web caller and returns it as a JSON object with a "token"
 * field through sendCallback. execute branches on the "product" parameter. Without one, it uses
 * the platform login state and endpoint. With one, it resolves a product factory and either calls
 * the default product's endpoint or switches game first. Whenever a login or game switch is
 * needed, a listener is registered that calls execute again with the same context and event on
 * success, so the whole decision is re-evaluated.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.helper.GameSelectHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.CrashReportManager
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.BaseHttpCallback
import login.LoginListener
import account.login.LoginManager
import org.json.JSONObject

/**
 * Re-runs the action once GameSelectHelper reports that the requested game is selected, reusing
 * the captured context and event unchanged.
 */
private class GameSelectInnerActionListener(private val context:Context, private val action:LoginAuthInnerAction, private val event:ActionEvent):GameSelectHelper.Callback {
    override fun onSelected() {
        val thunder = gameSelectThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 115)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, gameSelectThunder, false, 115)
            return
        }
        ThunderUtil.canTrace(115)
        action.execute(context, event)
    }
}

/**
 * Re-runs the action after a successful login started from the branch with no product.
 */
private class LoginListenerInnerActionListener(private val context: Context, private val action: LoginAuthInnerAction, private val event:ActionEvent):LoginListener(){
    override fun onLoginSuccess() {
        val thunder = loginListenerThunder1
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 69)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, loginListenerThunder1, false, 69)
            return
        }
        ThunderUtil.canTrace(69)
        action.execute(context, event)
    }
}

/**
 * Re-runs the action after a successful login started from the default-product branch. It differs
 * from the other login listener only in its hook and trace id.
 */
private class ProductLoginListenerInnerActionListener(private val context: Context, private val action: LoginAuthInnerAction, private val event:ActionEvent):LoginListener(){
    override fun onLoginSuccess() {
        val thunder = loginListenerThunder2
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 132)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, loginListenerThunder2, false, 132)
            return
        }
        ThunderUtil.canTrace(132)
        action.execute(context, event)
    }
}
/**
 * File-level hooks for the three listener classes, each read by exactly one of them.
 */
private var gameSelectThunder: Thunder? = null
private var loginListenerThunder1:Thunder?=null
private var loginListenerThunder2:Thunder?=null

/**
 * Fetches a third-party auth token for the requested product, logging in or switching game first when needed.
 */
class LoginAuthInnerAction : InnerAction("login_auth", 20) {
    override fun execute(context: Context, actionEvent: ActionEvent) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, actionEvent), types, this, thunder2, false, 100)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, actionEvent), types, this, thunder, false, 100)
                return
            }
        }
        ThunderUtil.canTrace(100)
        // In release builds, checkAccessLevel must accept the event's scheme. Otherwise the action
        // stops and the page gets no callback.
        if (BuildType.isRelease() && !checkAccessLevel(actionEvent.scheme, actionEvent)) {
            return
        }
        try {
            val callback = actionEvent.params["cbg_callback"]
            val authType = actionEvent.params["auth_type"]
            val product = actionEvent.params["product"]
            // Only the exact string "1" enables silent login. Silent mode shows no loading message
            // and answers null instead of opening a login screen.
            val silentLogin = actionEvent.params["app_silent_login"] == "1"
            val result = JSONObject()
            result.put("action", action)
            result.put("callback", callback)
            val loadingMessage = if (silentLogin) "" else "登陆中..."
            if (TextUtils.isEmpty(product)) {
                if (LoginInformation.getInstance().isLoggedIn) {
                    val params = HashMap<String, String>()
                    // String concatenation sends a missing auth_type as the text "null".
                    params["auth_type"] = "" + authType
                    GlobalManualCenterConfig.getInstance().networkClient.request("login/get_third_sys_auth_token", params, PlatformTokenCallback(context, loadingMessage, actionEvent))
                } else {
                    if (silentLogin) {
                        sendCallback(actionEvent, null)
                        return
                    }
                    LoginManager.ensureLoggedIn(context, LoginListenerInnerActionListener(context,this,actionEvent)
                    )
                }
            } else {
                // An unknown product gets a null callback plus a tracked exception, so the page is
                // still answered.
                val factory = ProductContext.getOrCreateFactory(product)
                if (factory == null) {
                    sendCallback(actionEvent, null)
                    EventTracker.getInstance().trackDefaultException("game not found for auth login")
                } else {
                    // Only the default product may fetch a token directly, and it needs a valid
                    // role for that product. Otherwise the same silent-or-login choice as the
                    // no-product branch applies.
                    if (TextUtils.equals(product, ProductContext.getDefaultProductKey())) {
                        if (LoginInformation.getInstance().hasValidRole(product)) {
                            val params = HashMap<String, String>()
                            params["auth_type"] = "" + authType
                            factory.getNetworkClient().request("app-api/login.py?act=get_third_sys_auth_token", params, GameTokenCallback(context, loadingMessage, actionEvent))
                        } else {
                            if (silentLogin) {
                                sendCallback(actionEvent, null)
                                return
                            }
                            LoginManager.ensureLoggedIn(context, ProductLoginListenerInnerActionListener(context,this,actionEvent)
                            )
                        }
                    } else if (context is FragmentActivity) {
                        GameSelectHelper.checkGame(context, product, null,GameSelectInnerActionListener(context,this,actionEvent)
                        )
                    } else {
                        // On this path the page receives no callback; only the exception is
                        // tracked.
                        EventTracker.getInstance().trackDefaultException("auth activity is wrong")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReportManager.reportException(e)
        }
    }

    /**
     * Passes on only the "token" field of the platform response. optString keeps a missing token
     * from throwing.
     */
    private class PlatformTokenCallback(context: Context, loadingMessage: String?, private val mActionEvent: ActionEvent) : BaseHttpCallback(context, loadingMessage) {
        override fun onSuccess(result: JSONObject) {
            val thunder2 = thunder
            if (thunder2 != null) {
                val types = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), types, this, thunder2, false, 62)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), types, this, thunder, false, 62)
                    return
                }
            }
            ThunderUtil.canTrace(62)
            InnerAction.sendCallback(mActionEvent, JSONObject().put("token", result.optString("token")))
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Same as PlatformTokenCallback, but for the per-product endpoint, with its own hook and trace
     * id.
     */
    private class GameTokenCallback(context: Context, loadingMessage: String?, private val mActionEvent: ActionEvent) : BaseHttpCallback(context, loadingMessage) {
        override fun onSuccess(result: JSONObject) {
            val thunder2 = thunder
            if (thunder2 != null) {
                val types = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), types, this, thunder2, false, 38)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), types, this, thunder, false, 38)
                    return
                }
            }
            ThunderUtil.canTrace(38)
            InnerAction.sendCallback(mActionEvent, JSONObject().put("token", result.optString("token")))
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
