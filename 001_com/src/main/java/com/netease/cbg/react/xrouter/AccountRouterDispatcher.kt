/*
 * Handles two account login routes for React and reports each outcome through the request
 * callback. The game-auth route installs a static intent launcher on URSdkHelper, stores a new
 * LowPermissionListener in loginListener and starts its login. That launcher later accepts a
 * returned ticket only if its req_code equals the stored listener's request code. The channel
 * route opens LoginAuthActivity with a callback kept in DelayedObjectCache until a result arrives.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.facebook.react.bridge.Arguments
import com.netease.cbg.activities.LoginAuthActivity
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.module.login.third.CbgThirdAccountListener
import com.netease.cbg.urssdk.URSdkHelper
import app.thread.MainThreadHelper as AppLogger
import app.solromex.DelayedObjectCache
import org.json.JSONObject

class AccountRouterDispatcher : RouterDispatcher() {
    /**
     * Each game-auth request replaces this listener, so only the latest request's code can match
     * in the launcher.
     */
    private var loginListener: CbgThirdAccountListener.LowPermissionListener? = null
    fun getLoginListener(): CbgThirdAccountListener.LowPermissionListener? {
        return loginListener
    }

    fun setLoginListener(listener: CbgThirdAccountListener.LowPermissionListener?) {
        loginListener = listener
    }

    /**
     * 打开登录授权页面，结果通过回调返回
     */
    class LoginChannelHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: RouterRequest) {
            val key = DelayedObjectCache.generateKey()
            val cb = LoginChannelCallback(key, dispatchInfo)
            // The callback is stored under the same key it was given, with a 600000 ms (10 minute)
            // delay, so onResult can remove exactly this entry.
            DelayedObjectCache.putDelayed(cb, 600000L, key)
            LoginAuthActivity.startLogin(
                dispatchInfo.context,
                cb,
                dispatchInfo.passObj.optBoolean("fake_login")
            )
        }

        class LoginChannelCallback(
            private val key: String,
            dispatchInfo: RouterRequest
        ) : ResultCallback<JSONObject> {
            private val dispatchInfo: RouterRequest

            init {
                this.dispatchInfo = dispatchInfo
            }

            override fun onResult(success: Boolean, result: JSONObject) {
                DelayedObjectCache.remove(key)
                if (dispatchInfo.callback != null) {
                    dispatchInfo.callback.invoke(success, result)
                }
            }
        }
    }

    init {
        addSimpleNode("account/login_by_game_auth", object : RouteRequestHandler {
            override fun dispatch(dispatchInfo: RouterRequest) {
                // The launcher is replaced on every request. A null intent, an empty ticket or
                // code, or a code that differs from the current loginListener (including after the
                // timeout has set it to null) all answer false with an empty map.
                URSdkHelper.intentLauncher = URSdkHelper.IntentLauncher { intent: Intent? ->
                    val ticket = intent?.getStringExtra("mpay_user_ticket")
                    val reqCode = intent?.getStringExtra("req_code")
                    if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(reqCode) && TextUtils.equals(
                            reqCode, loginListener?.requestCode
                        )
                    ) {
                        if (dispatchInfo.callback != null) {
                            val output = Arguments.createMap()
                            output.putString("token", ticket)
                            dispatchInfo.callback.invoke(true, output)
                        }
                    } else {
                        if (dispatchInfo.callback != null) {
                            dispatchInfo.callback.invoke(false, Arguments.createMap())
                        }
                    }
                }

                //兜底：10分钟后清除登录监听
                val listener = CbgThirdAccountListener.LowPermissionListener()
                // The identity check clears only this request's listener, never one installed by a
                // later request.
                AppLogger.postDelayed({ if (loginListener === listener) loginListener = null }, (10 * 60 * 1000).toLong())
                loginListener = listener
                // dispatchInfo.context must be an Activity, or the cast throws ClassCastException.
                loginListener?.loginSafely(
                    dispatchInfo.context as Activity
                ) { success: Boolean ->
                    if (success) {
                        if (dispatchInfo.callback != null) {
                            dispatchInfo.callback.invoke(false, Arguments.createMap())
                        }
                    }
                }
            }
        })
        addSimpleNode("account/login_channel_auth", LoginChannelHandler())
    }
}
