/*
 * Runs one native authorization flow at a time for an activity. login stores a fresh listener and
 * starts authorization; onActivityResult forwards activity results to LoginAuthHelper only while
 * that listener is pending. The listener picks the candidate intent whose app name equals
 * packageSelectName, launches it, and on every final outcome invokes callback with true or false
 * and clears authListener, so later results are ignored.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.EventTracker
import com.netease.cbg.helper.LoginAuthHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.gl.authsdk.auth.AuthCallback

class GodlikeAuthHelper(val activity: Activity) {
    /**
     * Non-null only while a flow is pending; each call to login replaces it.
     */
    private var authListener: AuthCallback? = null

    fun login(
        urs: String,
        pid: String,
        uuid: String,
        sign: String,
        clientType: Int,
        packageSelectName: String,
        callback: Callback?
    ) {
        val listener = AuthListenerImpl(this, packageSelectName, callback)
        authListener = listener
        LoginAuthHelper.startAuth(
            activity, urs, pid, uuid, sign, clientType, listener
        )
    }

    /**
     * Returns false without touching LoginAuthHelper when no flow is pending, otherwise whatever
     * handleAuthResult reports.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val listener = authListener
        return listener != null && LoginAuthHelper.handleAuthResult(requestCode, resultCode, data, listener)
    }

    class AuthListenerImpl(
        private val owner: GodlikeAuthHelper,
        private val packageSelectName: String,
        private val callback: Callback?
    ) : AuthCallback {
        override fun onChoose(list: List<Intent>?) {
            try {
                // A null or empty candidate list ends the flow as a failure with a toast.
                if (list.isNullOrEmpty()) {
                    ToastUtils.show(owner.activity, "验证失败")
                    callback?.invoke(false)
                    owner.authListener = null
                    return
                }
                var matched = false
                val iterator = list.iterator()
                // Every intent whose app name matches is launched, not just the first, and the
                // list is fully scanned.
                while (iterator.hasNext()) {
                    val intent = iterator.next()
                    val packageSelect = LoginAuthHelper.getAppName(intent)
                    if (packageSelectName == packageSelect) {
                        matched = true
                        LoginAuthHelper.startAuthActivity(owner.activity, intent, this)
                    }
                }
                // Without a match the flow fails silently: callback gets false but no toast is
                // shown.
                if (!matched) {
                    callback?.invoke(false)
                    owner.authListener = null
                }
            } catch (e: Exception) {
                ToastUtils.show(owner.activity, "验证失败")
                callback?.invoke(false)
                owner.authListener = null
            }
        }

        override fun onCancel() {
            ToastUtils.show(owner.activity, "取消验证")
            callback?.invoke(false)
            owner.authListener = null
        }

        override fun onError(code: Int, errMsg: String?) {
            EventTracker.getInstance().trackException("godlike_auth_error", "code:$code,errMsg:$errMsg")
            ToastUtils.show(owner.activity, errMsg)
            callback?.invoke(false)
            owner.authListener = null
        }

        /**
         * Success is the only path that reports true.
         */
        override fun onSuccess() {
            callback?.invoke(true)
            owner.authListener = null
        }
    }

}
