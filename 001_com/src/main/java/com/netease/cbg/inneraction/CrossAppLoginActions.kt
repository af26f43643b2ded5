/*
 * Defines the in-page login actions for crossing into other apps, and registerActions adds four
 * inner actions to a list the caller passes in, three of them defined here. Each action reads
 * string params from its ActionEvent and builds a JSON object holding its action name and a result
 * object. It sends that object back to the page with callbackToJs. The auth-page action hands a
 * nested callback to LoginManager.loginWithUrsFlagged. When the ticket result arrives, that
 * callback answers the same page and then moves its WebView to the ticket's recommended URL or to
 * the error URL.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.netease.cbg.R
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.loginapi.expose.vo.WebTicket
import com.netease.xyqcbg.model.ActionEvent
import account.login.LoginManager
import app.event.AppErrorEvent
import logging.CbgLog
import org.json.JSONObject
import java.net.URLEncoder

// 跨应用登录相关的内置动作
object CrossAppLoginActions {
    //= has_thunder
    private val apply = InnerAction.APPLY.BOTH

    /**
     * Reports installed_app 1 when at least one activity can handle the appUrl param, and 0
     * otherwise. An absent or empty appUrl also gives 0, and then the package manager is never
     * queried.
     */
    private val checkAppInstalledAction: InnerAction = object :
        InnerAction("check_appInstalled", apply) {
        //= has_thunder

        override fun execute(context: Context, actionEvent: ActionEvent) {
            CbgLog.log("CrossAppLoginActions", "ACTION_CHECK_APP_INSTALL")
            var isInstalled = false
            val url = actionEvent.params["appUrl"]
            if (!url.isNullOrEmpty()) {
                val manager = context.packageManager
                // 查询能处理该地址的应用程序
                val intent = Intent()
                // The intent carries only data and no action. With MATCH_DEFAULT_ONLY, only
                // activities whose filters accept this URI and declare the default category are
                // counted.
                intent.data = Uri.parse(url)
                val installedList = manager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                if (!CollectionUtils.isEmpty(installedList)) {
                    isInstalled = true
                }
            }

            val ret = JSONObject()
            val result = JSONObject()
            result.put("installed_app", if (isInstalled) 1 else 0)
            ret.put("action", action)
            ret.put("result", result)
            actionEvent.callbackToJs(ret)
        }
    }
    /**
     * Opens a redirect page after URS authorization. The checks run in this order: no URS account,
     * active third-party login, empty redirectUrl, then game channel. Each one ends the call
     * early, and the first three answer with error 100 and a different reason.
     */
    class LoadPageWithAuthAction internal constructor(apply: InnerAction.APPLY?) : InnerAction(
                "load_page_with_auth",
                20,
                apply
            ) {
        //= has_thunder

        override fun execute(context: Context, actionEvent: ActionEvent) {
            CbgLog.log("CrossAppLoginActions", "ACTION_AUTHORIZE_LOADING_PAGE")
            // A logged-out user gets error 100 with reason user not login, and nothing else
            // happens.
            if (!LoginInformation.getInstance().hasUrsAccount()) {
                // 未登录时返回错误
                val ret = JSONObject()
                val result = JSONObject()
                result.put("code", 0)
                result.put("message", "error")
                val data = JSONObject()
                data.put("error", 100)
                data.put("reason", "user not login")
                result.put("data", data)
                ret.put("action", action)
                ret.put("result", result)
                actionEvent.callbackToJs(ret)
                return
            }
            val authUrl = actionEvent.params["redirectUrl"]
            val errorUrl = actionEvent.params["errorUrl"]
            // Only the exact string 1 turns on replace mode; any other value, or no value, means a
            // normal load.
            val isReplace = "1" == actionEvent.params["replace_mode"]
            // 三方登录用户禁止授权登录
            if (LoginInformation.getInstance().isThirdLoginActive()) {
                val ret = JSONObject()
                val result = JSONObject()
                result.put("code", 0)
                result.put("message", "error")
                val data = JSONObject()
                data.put("error", 100)
                data.put("reason", "forbidden")
                result.put("data", data)
                ret.put("action", action)
                ret.put("result", result)
                actionEvent.callbackToJs(ret)
                // Besides the error callback, this case is tracked together with the redirect URL.
                // That URL may still be null here, because redirectUrl is only checked after this
                // point.
                EventTracker.getInstance().track(
                    AppErrorEvent(
                        "third_login_inner_action_error",
                        "load_page_with_auth"
                    ).putString("authUrl", authUrl)
                )
                return
            }
            // An empty or missing redirectUrl sends the WebView to errorUrl when both exist and
            // errorUrl is non-empty, then reports the error.
            if (authUrl.isNullOrEmpty()) {
                if (errorUrl != null && errorUrl.isNotEmpty()) {
                    if (actionEvent.webView != null) {
                        actionEvent.webView.loadUrl(errorUrl)
                    }
                }
                val ret = JSONObject()
                val result = JSONObject()
                result.put("code", 0)
                result.put("message", "error")
                val data = JSONObject()
                data.put("error", 100)
                data.put("reason", "redirectUrl error")
                result.put("data", data)
                ret.put("action", action)
                ret.put("result", result)
                actionEvent.callbackToJs(ret)
                return
            }
            // Game-channel builds stop here without any JS callback. They only load errorUrl when
            // it is non-null, and this branch does not test whether it is empty.
            if (ChannelConfig.getInstance().isGameChannel) {
                if (errorUrl != null) {
                    actionEvent.webView?.loadUrl(errorUrl)
                }
                return
            }
            // A WebView that carries the prerender tag counts as coming from a widget, and the
            // login call then gets false as its third argument. With no WebView, or no tag, that
            // argument is true.
            val fromWidget = actionEvent.webView?.getTag(R.id.prerender_spa_tag) != null
            LoginManager.getInstance().loginWithUrsFlagged(
                context,
                authUrl,
                !fromWidget,
                LoadPageAuthCallback(actionEvent, isReplace, this, errorUrl)
            )
        }

        /**
         * Keeps the event, the replace flag, the owning action and errorUrl from request time, so
         * the asynchronous ticket result can answer the same page and drive its WebView.
         */
        private class LoadPageAuthCallback(
            private val actionEvent: ActionEvent,
            private val isReplace: Boolean,
            private val action: LoadPageWithAuthAction,
            private val errorUrl: String?
        ) : URSdkHelper.WebTicketCallback {
            /**
             * Always answers the page with code 1 first. The navigation that follows is skipped
             * when there is no WebView or it has no current URL.
             */
            override fun onSuccess2(ticket: WebTicket) {
                val ret = JSONObject()
                val result = JSONObject()
                result.put("code", 1)
                result.put("message", "ok")
                ret.put("action", action.action)
                ret.put("result", result)
                actionEvent.callbackToJs(ret)
                val webview = actionEvent.webView
                // The current URL is needed below, to test whether the recommended URL embeds it.
                if (webview == null || webview.url.isNullOrEmpty()) {
                    return
                }
                if (isReplace) {
                    CbgLog.log(
                        "CrossAppLoginActions",
                        "loadUrl.replaceMode"
                    )
                    // The script string is built with the URL quoted as a JSON string literal, so
                    // quotes or backslashes inside it stay within the string passed to
                    // loadDataWithCallback.
                    actionEvent.webView.loadDataWithCallback(
                        ("window.location.replace(" + JSONObject.quote(ticket.recommendUrl) + ")"),
                        null
                    )
                } else {
                    // 推荐地址中包含当前页地址时，需清除历史记录后再加载
                    if (ticket.recommendUrl.contains(
                            URLEncoder.encode(
                                actionEvent.webView.url,
                                "UTF-8"
                            )
                        )
                    ) {
                        // With back history, the page is reloaded and the recommended URL loaded
                        // 50 ms later. Otherwise the clear-history tag is set before loadUrl
                        // starts the new load.
                        if (actionEvent.webView.canGoBack()) {
                            actionEvent.webView.reload()
                            actionEvent.webView.postDelayed({
                                loadRecommendUrl(
                                    actionEvent,
                                    ticket
                                )
                            }, 50)
                        } else {
                            actionEvent.webView.setTag(R.id.clear_web_history_when_page_finish, true)
                            actionEvent.webView.loadUrl(ticket.recommendUrl)
                        }
                    } else {
                        // A recommended URL that does not contain the encoded current URL loads
                        // directly, with no history-clearing tag set.
                        actionEvent.webView.loadUrl(ticket.recommendUrl)
                    }
                }
            }

            /**
             * Passes the SDK's error code and reason through to the page unchanged. It then loads
             * errorUrl only if both the WebView and errorUrl exist.
             */
            override fun onFailure(error: Int, reason: String) {
                val ret = JSONObject()
                val result = JSONObject()
                result.put("code", 0)
                result.put("message", "error")
                val data = JSONObject()
                data.put("error", error)
                data.put("reason", reason)
                result.put("data", data)
                ret.put("action", action.action)
                ret.put("result", result)
                actionEvent.callbackToJs(ret)
                if (actionEvent.webView != null) {
                    if (errorUrl != null) {
                        actionEvent.webView.loadUrl(errorUrl)
                    }
                }
            }

        }

    }
    /**
     * Built once with the shared BOTH apply value, so every registerActions call adds this same
     * instance.
     */
    private val loadPageWithAuthAction: InnerAction = LoadPageWithAuthAction(apply)

    /**
     * Reports state 1 for a URS login and 0 otherwise. The type field is 0 when logged out; when
     * logged in it is 3 for active third-party login, 2 for a mobile account and 1 otherwise. The
     * urs field holds the raw account only when logged in.
     */
    class AppLoginStateAction internal constructor(apply: InnerAction.APPLY?) : InnerAction(
                "get_app_login_state",
                20,
                apply
            ) {
        //= has_thunder

        override fun execute(context: Context, actionEvent: ActionEvent) {
            CbgLog.log("CrossAppLoginActions", "ACTION_GET_APP_LOGIN_STATE")
            val ret = JSONObject()
            val result = JSONObject()
            result.put("state", if (LoginInformation.getInstance().hasUrsAccount()) 1 else 0)
            if (LoginInformation.getInstance().hasUrsAccount()) {
                result.put("urs", LoginInformation.getInstance().getRawUrs())
                // Third-party login is checked before mobile, so an active third-party session
                // reports 3 even when the account is also mobile.
                if (LoginInformation.getInstance().isThirdLoginActive()) {
                    result.put("type", 3)
                } else if (LoginInformation.getInstance().isMobileAccount()) {
                    result.put("type", 2)
                } else {
                    result.put("type", 1)
                }
            } else {
                result.put("type", 0)
            }
            ret.put("action", action)
            ret.put("result", result)
            actionEvent.callbackToJs(ret)
        }
    }
    private val appLoginStateAction: InnerAction = AppLoginStateAction(apply)

    /**
     * Appends without checking for duplicates, so calling this twice on one list adds each action
     * twice.
     */
    fun registerActions(actions: MutableList<InnerAction>) {
        actions.add(OpenAppAction)
        actions.add(checkAppInstalledAction)
        actions.add(loadPageWithAuthAction)
        actions.add(appLoginStateAction)
    }

    /**
     * Runs from the runnable posted 50 ms after reload. It reads actionEvent.webView at the moment
     * it runs.
     */
    private fun loadRecommendUrl(actionEvent: ActionEvent, ticket: WebTicket) {
//= has_thunder

        actionEvent.webView.loadUrl(ticket.recommendUrl)
    }
}
