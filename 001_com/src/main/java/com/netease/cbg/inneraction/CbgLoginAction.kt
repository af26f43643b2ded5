/*
 * Handles the "cbg_login" action sent from a web page: it reads options from the action URL's
 * query, starts one of three login flows, and returns the outcome to the page's named callback as
 * JSON. The anonymous LoginResultCallback turns each login outcome into a result. That result
 * holds the account and display name, plus server and role fields when a product factory is
 * present, and it becomes the number 0 when there is nothing to report. notifyResult sets
 * hasNotifyResult, which ResumeCheckRunner reads so that it does not report a second time. When
 * role login is enabled on the default factory, scheduleResumeCheck attaches a ResumeCheckRunner
 * to the web view and posts a timeout that removes it.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import login.LoginCallback
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.FeatureFlags
import com.netease.cbg.models.CbgLoginOptions
import com.netease.cbg.urssdk.ui.fragment.UrsAccountManagerFragment
import com.netease.cbg.web.CookieSyncWebHook
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.activities.OrderConfirmActivity
import com.netease.xyqcbg.model.ActionEvent
import kotlin.jvm.internal.Ref
import account.login.LoginFlow
import account.login.LoginManager
import org.json.JSONException
import org.json.JSONObject
import app.thread.MainThreadHelper as AppLogger
import app.webview3.DefaultWebHandler
import app.webview3.WebEventListener

class CbgLoginAction : InnerAction("cbg_login", 20) {

    /**
     * Base for the login callback that ResumeCheckRunner can also drive; hasNotifyResult starts
     * false and is set by notifyResult once a result has been sent to the page.
     */
    abstract class LoginResultCallback : LoginCallback {
        var hasNotifyResult = false
    }

    override fun execute(context: Context, actionConfig: ActionEvent) {
        val callback = actionConfig.callBack
        val uri = Uri.parse(actionConfig.url)
        val supportServerIds = uri.getQueryParameter(PARAM_SUPPORT_SERVER_IDS)
        val callbackName = uri.getQueryParameter(PARAM_CBG_CALLBACK)
        val filterCompliantUrs = uri.getBooleanQueryParameter(PARAM_CBG_FILTER_COMPLIANT_URS, false)
        val changeUrs = uri.getBooleanQueryParameter(PARAM_CHANGE_URS, false)
        val needPopPage = uri.getBooleanQueryParameter(PARAM_NEED_POP_PAGE, false)
        if (needPopPage) {
            FeatureFlags.debugEnabled = true
            if (context is OrderConfirmActivity) {
                FeatureFlags.traceEnabled = true
            }
        }

        // Parses the comma-separated ids one by one, logging and skipping any piece that is not an
        // Int; trim applies only to the whole string, so "1,2,x" gives [1, 2] but "1, 2" gives
        // only [1], because " 2" fails to parse.
        val serverIdList = ArrayList<Int>()
        if (!TextUtils.isEmpty(supportServerIds)) {
            supportServerIds?.trim()?.split(",")
                ?.forEach {
                    try {
                        serverIdList.add(it.toInt())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }

        val loginResultCallback = object : LoginResultCallback() {
            // Captured when the callback is created, before any login flow starts, so that
            // checkRoleSwitched can tell whether the account changed during the flow.
            private val initialUrs = LoginInformation.getInstance().rawUrs

            override fun onLoginSuccess() {
                val productFactory = actionConfig.productFactory
                // Without a logged-in role the page receives result 0 even though the SDK reported
                // success.
                if (LoginInformation.getInstance().hasLoggedInRole()) {
                    val resultJSON: JSONObject? = JSONObject()
                    resultJSON?.put("urs", LoginInformation.getInstance().rawUrs)
                    resultJSON?.put(
                        "display_name",
                        LoginInformation.getInstance().displayName
                    )
                    if (productFactory != null) {
                        // Server fields are added only when the factory has a current server;
                        // otherwise the result carries just the account fields.
                        val server = productFactory.serverInfoStore.currentServer
                        if (server != null) {
                            resultJSON?.put("server_name", server.server_name)
                            resultJSON?.put("serverid", server.serverid)
                            resultJSON?.put("area_name", server.area_name)
                            resultJSON?.put("areaid", server.areaid)
                        }
                        if (productFactory.productConfig.isRoleLoginEnabled()) {
                            val roleInfo =
                                LoginInformation.getInstance().parseRole(productFactory.productKey)
                            // With role login enabled but no role parsed for this product key, the
                            // page gets 0 instead of the partial account and server JSON built
                            // above.
                            if (roleInfo == null) {
                                notifyResult(null)
                            } else {
                                resultJSON?.put("icon", roleInfo.role.icon)
                                resultJSON?.put("grade", roleInfo.role.grade)
                                resultJSON?.put("nickname", roleInfo.role.nickname)
                                notifyResult(resultJSON)
                            }
                        } else {
                            notifyResult(resultJSON)
                        }
                    } else {
                        notifyResult(resultJSON)
                    }
                } else {
                    notifyResult(null)
                }
            }

            // A cancelled login still counts as a result if the account itself changed; see
            // checkRoleSwitched.
            override fun onLoginCancelled() {
                if (checkRoleSwitched()) return
                notifyResult(null)
            }

            /**
             * Reports the new account when the URS account changed while no role is logged in.
             */
            private fun checkRoleSwitched(): Boolean {
                // This applies only when role login is enabled, an account exists and no role is
                // logged in; TextUtils.equals treats two nulls as equal, so a null before and
                // after is not a switch.
                val productFactory = actionConfig.productFactory
                if (productFactory == null || !productFactory.productConfig.isRoleLoginEnabled()
                    || !LoginInformation.getInstance().hasUrsAccount() || LoginInformation.getInstance().hasLoggedInRole()
                ) {
                    return false
                }
                val newUrs = LoginInformation.getInstance().rawUrs
                if (!TextUtils.equals(initialUrs, newUrs)) {
                    val resultJSON: JSONObject? = JSONObject()
                    resultJSON?.put("urs", newUrs)
                    resultJSON?.put(
                        "display_name",
                        LoginInformation.getInstance().displayName
                    )
                    notifyResult(resultJSON)
                    return true
                }
                return false
            }

            override fun onLoginFailed() {
                if (checkRoleSwitched()) return
                notifyResult(null)
            }

            /**
             * Callback to the front-end caller with the login result.
             */
            fun notifyResult(resultJSON: JSONObject?) {
                // Set before anything is sent, even when no callback is available below, so that a
                // later resume check will not report again.
                hasNotifyResult = true
                LogHelper.h("CbgLoginAction", "notifyResult resultJSON = $resultJSON")
                val json = JSONObject()
                try {
                    json.put("action", action)
                    json.put("callback", callbackName)
                    // A missing result is sent as the number 0 rather than as an object, e.g.
                    // {"action":…, "callback":…, "result":0}.
                    if (resultJSON == null) {
                        json.put("result", 0)
                    } else {
                        json.put("result", resultJSON)
                    }
                    // Nothing reaches the page if it gave no callback name; cookies are synced for
                    // the product before the page is told, so its next requests see the login.
                    if (callback != null && !TextUtils.isEmpty(callbackName)) {
                        CookieSyncWebHook.syncCookiesForUser(
                            context,
                            actionConfig.productFactory
                        )
                        callback.onCallback(callbackName, json)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // A non-empty server whitelist takes precedence, and change_urs, needPopPage and
        // filterCompliantUrs are then not used to pick the flow.
        if (serverIdList.size > 0) {
            LoginManager.startLoginActivity(
                context,
                CbgLoginOptions().setServerWhiteList(serverIdList),
                loginResultCallback
            )
        } else {
            when {
                changeUrs || needPopPage -> {

                    if (filterCompliantUrs) {
                        // The option can only turn this static flag on; nothing here sets it back
                        // to false.
                        UrsAccountManagerFragment.useDefaultAccountType = true
                    }
                    val loginOptions =
                        CbgLoginOptions().setServer(ProductContext.getDefaultFactory().serverInfoStore.currentServer)
                            .setOpenSdkDirectly(true)
                    LoginManager.startLoginActivity(context, loginOptions, loginResultCallback)
                }

                else -> LoginManager.loginWithOptions(context, loginResultCallback)
            }
        }

        // Also check the login state when the page comes back to the front.
        if (ProductContext.getDefaultFactory().productConfig.isRoleLoginEnabled()) {
            scheduleResumeCheck(context, actionConfig, loginResultCallback)
        }
    }

    /**
     * Listens to the web page's activity events so that a login result that never arrived
     * through the callback is still reported; the listener is dropped after ten minutes.
     */
    private fun scheduleResumeCheck(
        context: Context,
        event: ActionEvent,
        loginCallback: LoginResultCallback
    ) {
        // Cleared before listening, because checkActivityResume reports false for as long as this
        // flag is true.
        LoginFlow.recentLoginPending = false
        // The holders let the listener and the timeout refer to each other: the runner needs the
        // timeout runnable so it can cancel it, and the timeout needs the listener so it can
        // remove it; both are filled in after construction.
        val listenerHolder = Ref.ObjectRef<DefaultWebHandler?>()
        val runnableHolder = Ref.ObjectRef<Runnable?>()
        listenerHolder.element =
            ResumeCheckRunner(runnableHolder, event, listenerHolder, loginCallback, context)

        event.webView?.webHookDispatcher?.addListener(listenerHolder.element as WebEventListener?)
        val timeoutRunnable = Runnable { unregisterWebHook(event, listenerHolder) }
        runnableHolder.element = timeoutRunnable

        // 10 * 60 * 1000 = 600000 ms; if neither rescheduleCheck nor onActivityDestroy cancels it
        // first, the listener is removed after this.
        AppLogger.postDelayed(timeoutRunnable, 10 * 60 * 1000L)
    }

    companion object {
        private const val PARAM_SUPPORT_SERVER_IDS = "support_server_ids"
        private const val PARAM_CBG_CALLBACK = "cbg_callback"
        private const val PARAM_CHANGE_URS = "change_urs"
        private const val PARAM_NEED_POP_PAGE = "needPopPage"

        private const val PARAM_CBG_FILTER_COMPLIANT_URS = "filterCompliantUrs"
        /**
         * Does nothing when the event has no web view or dispatcher.
         */
        private fun unregisterWebHook(
            event: ActionEvent,
            listenerHolder: Ref.ObjectRef<DefaultWebHandler?>
        ) {
            event.webView?.webHookDispatcher?.removeListener(listenerHolder.element as WebEventListener?)
        }


    }
}
