/*
 * Runs a cross-app authorized login: an incoming URI carrying a ticket from another configured app
 * leads to a confirm dialog, a ticket-to-token exchange and a URS login by token, after which the
 * URI is dispatched inside this app. It also runs the reverse path: it trades the current URS
 * token for a ticket aimed at a target product and opens that app's URL with the ticket appended.
 * The partner apps come from one lazily loaded config list; lookups return shared entries that are
 * then mutated with ticket, account and flag values. The nested callbacks chain the steps:
 * AuthorizeDialogCallback starts the exchange, TokenExchangeHandler logs in by token,
 * UrsTokenLoginCallback or LoginOpenUriCallback dispatch the URI, and TicketExchangeHandler opens
 * the outbound URL. Each method first offers its call to ThunderUtil and, if accepted, returns
 * ThunderUtil's result instead of running its own body.
 */
package com.netease.cbg.util

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.AppUseTracker
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.common.UrsLoginManager
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.dialog.AuthorizeLoginDialog
import com.netease.cbg.inneraction.decodeUrl
import com.netease.cbg.inneraction.openUri
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.urssdk.model.UrsAccountInfo
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.UrlUtils
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import account.login.LoginManager
import logging.CbgLog
import org.json.JSONObject
import login.LoginCallback
import java.util.HashMap

object UrsAuthLoginHelper {
    /**
     * Handle consulted by the method guards of this object; each nested class has its own
     * companion handle, so setting this one does not affect their methods.
     */
    @JvmField
    var thunderHandle: Thunder? = null

    /**
     * Last authorize dialog shown; it is dismissed before a new one opens, so at most one is left
     * showing by this helper.
     */
    private var currentDialog: AuthorizeLoginDialog? = null

    /**
     * Loaded once, on first access, from the global config; later changes to that config are not
     * picked up by this list.
     */
    private val outerSchemeAppInfoList: List<AppAuthInfo> by lazy {
        GlobalManualCenterConfig.getInstance().schemeAuthInfoList.load()
    }

    /**
     * Returns true only when it has opened the authorize dialog for this URI, and false when it
     * leaves the URI to other handling: already logged in, parameters missing, unknown product, or
     * a non-email account on an excluded channel.
     */
    fun handleOuterUriAuthority(context: Context, uri: Uri): Boolean {
        // When thunderHandle is set and canDrop accepts the arguments, the body is skipped and
        // drop's result is returned instead; the same guard opens every method below with its own
        // number.
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(context, uri), arrayOf<Class<*>>(Context::class.java, Uri::class.java),
                        this, thunderHandle, false, 7968)) {
            return (ThunderUtil.drop(arrayOf<Any?>(context, uri), arrayOf<Class<*>>(Context::class.java, Uri::class.java),
                    this, thunderHandle, false, 7968) as Boolean?)!!
        }
        ThunderUtil.canTrace(7968)
        CbgLog.log("CrossAppLoginActions", "checkIfNeedOuterUriAuthority")
        // An existing URS account means no cross-app authorization is offered.
        if (LoginInformation.getInstance().hasUrsAccount()) {
            CbgLog.log("CrossAppLoginActions", "already login, skip authorize login")
            return false
        }
        val event = ActionEvent(uri.toString())
        val ursProduct = event.params["urs_source_product"]
        val sequence = event.params["urs_ticket"]
        val ursAccount = event.params["urs_account"]
        // The account arrives URL-encoded; it stays null when urs_account is absent, which the
        // next check rejects.
        val account = ursAccount?.decodeUrl()
        // All three of product, ticket and decoded account must be present and non-empty to go on.
        if (ursProduct.isNullOrEmpty() || sequence.isNullOrEmpty() || account.isNullOrEmpty()) {
            CbgLog.log("CrossAppLoginActions", "authorize param illegal")
            return false
        }
        // The source product must match an entry in the configured partner list.
        val appInfo = findAppInfoByProduct(ursProduct)
        if (appInfo == null) {
            CbgLog.log("CrossAppLoginActions", "invalid product auth, product = $ursProduct")
            return false
        }

        // A non-email account prompts only when the channel is neither isTypeThreeExact nor
        // isTypeFive and the default factory is not isXyq (a null factory also passes); otherwise
        // it returns false.
        if (!account.contains("@")) {
            if (!(ChannelConfig.getInstance().isTypeThreeExact()) && !(ChannelConfig.getInstance().isTypeFive())) {
                val sdkConfig = ProductFactory.getDefaultFactory()
                if (sdkConfig?.isXyq() != true) {
                    CbgLog.log("CrossAppLoginActions", "checkIfNeedOuterUriAuthority need authorize login")
                    // This writes into the shared list entry, so the ticket and account stay on it
                    // for later lookups of the same product.
                    appInfo.ticket = sequence
                    appInfo.account = account
                    showAuthorizeDialog(context, uri, appInfo)
                    return true
                }
            }
            CbgLog.log("CrossAppLoginActions", "")
            return false
        } else {
            CbgLog.log("CrossAppLoginActions", "checkIfNeedOuterUriAuthority need authorize login")
            appInfo.ticket = sequence
            appInfo.account = account
            showAuthorizeDialog(context, uri, appInfo)
            return true
        }
    }

    /**
     * Builds a display form of the logged-in URS account for the outbound URL; it returns an empty
     * string when there is no account info.
     */
    private fun getMaskedAccount(context: Context): String {
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java),
                        this, thunderHandle, false, 7963)) {
            return (ThunderUtil.drop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java),
                    this, thunderHandle, false, 7963) as String?)!!
        }
        ThunderUtil.canTrace(7963)
        return LoginManager.getInstance().getUrsAccountInfo(context)?.run {
            when {
                this.accountType == LoginOptions.AccountType.EMAIL -> {
                    val index = this.account.indexOf("@")
                    val emailId = this.account.substring(0, index)
                    val domain = this.account.substring(index, this.account.length)
                    // keep the first two and the last character of the mailbox name
                    if (emailId.length > 3) {
                        var destString = StringBuffer()
                        destString.append(emailId.substring(0, 2))
                        val last = emailId.last()
                        // Example: mailbox name "abcdef" has length 6, so min(3, 3) gives 3 stars
                        // and the result is "ab***f" plus the domain part starting at "@"; "abcd"
                        // gives min(1, 3) = 1 star, "ab*d".
                        val maxStarLength = minOf(emailId.length - 3, 3)
                        for (i in 0..<maxStarLength) {
                            destString.append("*")
                        }
                        "$destString$last$domain"
                    } else {
                        // Mailbox names of three characters or fewer are returned unmasked.
                        this.account
                    }
                }

                this.accountType == LoginOptions.AccountType.MOBILE -> {
                    // Indices 3 through 6 inclusive become four stars, e.g. "12345678901" becomes
                    // "123****8901".
                    this.account.replaceRange(3..6, "****").toString()
                }

                else -> this.account
            }
        } ?: ""
    }

    /**
     * Read by both lookup methods; goes through the guard on each access and otherwise returns the
     * lazily loaded list.
     */
    private val appInfoList: List<AppAuthInfo>
        get() {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(), null,
                            this, thunderHandle, false, 7961)) {
                return (ThunderUtil.drop(arrayOf<Any?>(), null,
                        this, thunderHandle, false, 7961) as List<AppAuthInfo>?)!!
            }
            ThunderUtil.canTrace(7961)
            return outerSchemeAppInfoList
        }

    /**
     * Opens the confirm dialog for the given partner entry and records it in currentDialog; it
     * returns true when it runs its own body.
     */
    private fun showAuthorizeDialog(context: Context, uri: Uri, appInfo: AppAuthInfo): Boolean {
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(context, uri, appInfo), arrayOf<Class<*>>(Context::class.java, Uri::class.java, AppAuthInfo::class.java),
                        this, thunderHandle, false, 7969)) {
            return (ThunderUtil.drop(arrayOf<Any?>(context, uri, appInfo), arrayOf<Class<*>>(Context::class.java, Uri::class.java, AppAuthInfo::class.java),
                    this, thunderHandle, false, 7969) as Boolean?)!!
        }
        ThunderUtil.canTrace(7969)
        // Dismiss the previous dialog first so a second incoming URI does not stack dialogs.
        currentDialog?.dismiss()
        val dialog = AuthorizeLoginDialog(context)
        dialog.ursAuthInfo = appInfo
        UrsLoginManager(context)
        // The callback keeps appInfo, context and uri so confirm can start the ticket exchange and
        // "other login" can fall back to the normal login.
        dialog.setListener(AuthorizeDialogCallback(appInfo, context, uri))
        dialog.show()
        currentDialog = dialog
        return true
    }

    /**
     * Posts the stored ticket from appInfo with this app's login id and device id; the server's
     * reply goes to responseHandler, normally a TokenExchangeHandler.
     */
    fun exchangeTicketToToken(appInfo: AppAuthInfo, context: Context, responseHandler: BaseHttpCallback) {
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(appInfo, context, responseHandler), arrayOf<Class<*>>(AppAuthInfo::class.java, Context::class.java, BaseHttpCallback::class.java),
                        this, thunderHandle, false, 7967)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(appInfo, context, responseHandler), arrayOf<Class<*>>(AppAuthInfo::class.java, Context::class.java, BaseHttpCallback::class.java),
                    this, thunderHandle, false, 7967)
            return
        }
        ThunderUtil.canTrace(7967)
        val params = HashMap<String, String>()
        params["ticket"] = appInfo.ticket
        // With no login id the method returns here, so no request is sent and responseHandler is
        // never called.
        params["app_id"] = URSdkHelper.getInstance().getLoginId() ?: return
        params["source_product"] = appInfo.ursProduct
        params["package_name"] = ""
        params["unique_id"] = EquipUtil.getDeviceId()
        CbgLog.log("CrossAppLoginActions", "reuqest exchangeTicketToToken")
        GlobalManualCenterConfig.getInstance().networkClient
                .request("exchange_token_by_ticket", params, responseHandler)
    }

    /**
     * Asks the server for a ticket that targetProduct can redeem, using the current URS device id
     * and token; the reply goes to responseHandler.
     */
    fun exchangeTokenToTicket(targetProduct: String, context: Context, responseHandler: BaseHttpCallback) {
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(targetProduct, context, responseHandler), arrayOf<Class<*>>(String::class.java, Context::class.java, BaseHttpCallback::class.java),
                        this, thunderHandle, false, 7966)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(targetProduct, context, responseHandler), arrayOf<Class<*>>(String::class.java, Context::class.java, BaseHttpCallback::class.java),
                    this, thunderHandle, false, 7966)
            return
        }
        ThunderUtil.canTrace(7966)
        CbgLog.log("CrossAppLoginActions", "request exchangeTokenToTicket")
        val params = HashMap<String, String>()
        // Without URS account info the method returns before any request, and responseHandler is
        // never called.
        val accountInfo = LoginManager.getInstance().getUrsAccountInfo(context) ?: return
        params["app_id"] = accountInfo.ursDevId
        params["token"] = accountInfo.token
        params["target_product"] = targetProduct
        GlobalManualCenterConfig.getInstance().networkClient
                .request("exchange_ticket_by_token", params, responseHandler)
    }

    /**
     * Finds the partner whose scheme equals the URI's scheme and sets its needCheckOrAppendUrsAuth
     * flag from this URI; returns null when no scheme matches.
     */
    fun findAppInfoByUri(uri: Uri): AppAuthInfo? {
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(uri), arrayOf<Class<*>>(Uri::class.java),
                        this, thunderHandle, false, 7964)) {
            return (ThunderUtil.drop(arrayOf<Any?>(uri), arrayOf<Class<*>>(Uri::class.java),
                    this, thunderHandle, false, 7964) as AppAuthInfo?)
        }
        ThunderUtil.canTrace(7964)
        CbgLog.log("CrossAppLoginActions", "try to findAppUrsAuthInfoByUri")
        var targetProduct: AppAuthInfo? = null
        // The loop does not stop at a match, so when several entries share a scheme the last one
        // wins.
        appInfoList.forEach {
            if (uri.scheme == it.scheme) {
                targetProduct = it
            }
        }
        targetProduct?.let {
            // The flag is true only if the entry allows URS auth and the URI carries
            // need_urs_auth=1; any other value, or its absence, sets it to false on the shared
            // entry.
            it.needCheckOrAppendUrsAuth = it.needUrsAuth && ("1" == uri.getQueryParameter("need_urs_auth"))
            CbgLog.log("CrossAppLoginActions", "find it, handle isNeedCheckOrAppendUrsAuth flag = ${it.needCheckOrAppendUrsAuth}")
        }
        return targetProduct
    }

    /**
     * Same scan as findAppInfoByUri but keyed on ursProduct; the last match wins and no flag is
     * changed.
     */
    fun findAppInfoByProduct(ursProduct: String): AppAuthInfo? {
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(ursProduct), arrayOf<Class<*>>(String::class.java),
                        this, thunderHandle, false, 7965)) {
            return (ThunderUtil.drop(arrayOf<Any?>(ursProduct), arrayOf<Class<*>>(String::class.java),
                    this, thunderHandle, false, 7965) as AppAuthInfo?)
        }
        ThunderUtil.canTrace(7965)
        CbgLog.log("CrossAppLoginActions", "try to findAppUrsAuthInfoByUrsProduct")
        var targetProduct: AppAuthInfo? = null
        appInfoList.forEach {
            if (ursProduct == it.ursProduct) {
                CbgLog.log("CrossAppLoginActions", "find target product info")
                targetProduct = it
            }
        }
        return targetProduct
    }

    /**
     * Starts the outbound jump: the ticket exchange runs first, and TicketExchangeHandler opens
     * url once the reply arrives.
     */
    fun openAppWithAppendScheme(context: Context, url: String, appInfo: AppAuthInfo) {
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(context, url, appInfo), arrayOf<Class<*>>(Context::class.java, String::class.java, AppAuthInfo::class.java),
                        this, thunderHandle, false, 7962)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context, url, appInfo), arrayOf<Class<*>>(Context::class.java, String::class.java, AppAuthInfo::class.java),
                    this, thunderHandle, false, 7962)
            return
        }
        ThunderUtil.canTrace(7962)
        CbgLog.log("CrossAppLoginActions", "openAppWithAppendScheme, exchangeTokenToTicket first ")
        exchangeTokenToTicket(appInfo.ursProduct, context, TicketExchangeHandler(context, url))
    }

    /**
     * One partner app from the config list, plus the per-request ticket and account filled in by
     * handleOuterUriAuthority; instances are shared through the list.
     */
    class AppAuthInfo {
        var ursProduct: String = ""
            set(value) {
                // Each String setter passes through its own guard; when it is taken, the
                // assignment is skipped and the field keeps its old value.
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                                this, thunderHandle, false, 8005)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                            this, thunderHandle, false, 8005)
                    return
                }
                ThunderUtil.canTrace(8005)
                field = value
            }
        var scheme: String = ""
            set(value) {
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                                this, thunderHandle, false, 8006)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                            this, thunderHandle, false, 8006)
                    return
                }
                ThunderUtil.canTrace(8006)
                field = value
            }
        var packageName: String = ""
            set(value) {
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                                this, thunderHandle, false, 8007)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                            this, thunderHandle, false, 8007)
                    return
                }
                ThunderUtil.canTrace(8007)
                field = value
            }
        var appName: String = ""
            set(value) {
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                                this, thunderHandle, false, 8008)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                            this, thunderHandle, false, 8008)
                    return
                }
                ThunderUtil.canTrace(8008)
                field = value
            }
        /**
         * Config flag saying whether this partner allows URS auth at all; it gates
         * needCheckOrAppendUrsAuth.
         */
        var needUrsAuth: Boolean = false
        /**
         * Set per URI by findAppInfoByUri, so its value reflects the last URI looked up for this
         * entry.
         */
        var needCheckOrAppendUrsAuth: Boolean = false
        var account = ""
            set(value) {
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                                this, thunderHandle, false, 8009)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                            this, thunderHandle, false, 8009)
                    return
                }
                ThunderUtil.canTrace(8009)
                field = value
            }
        var ticket = ""
            set(value) {
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                                this, thunderHandle, false, 8010)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf<Class<*>>(String::class.java),
                            this, thunderHandle, false, 8010)
                    return
                }
                ThunderUtil.canTrace(8010)
                field = value
            }

        /**
         * Handle for the setter guards of this class only.
         */
        companion object {
            @JvmField
            var thunderHandle: Thunder? = null
        }
    }

    /**
     * Used by loginThenOpenUri: once the app login finishes, it dispatches the saved URI; on
     * failure or cancel the URI is dropped.
     */
    class LoginOpenUriCallback(private val uri: Uri, private val context: Context) : LoginCallback {
        override fun onLoginSuccess() {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(), null,
                            this, thunderHandle, false, 7879)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null,
                        this, thunderHandle, false, 7879)
                return
            }
            ThunderUtil.canTrace(7879)
            CbgLog.log("CrossAppLoginActions", "cbg login success, perform uri")
            // The URI is wrapped in an ActionEvent, routed through the app's router and reported
            // to the tracker.
            val event = ActionEvent(uri.toString(), 10)
            UrlActionRouter.getInstance().dispatchEvent(context, event)
            AppUseTracker.reportSkipAction(event)
        }

        /**
         * Failure only logs; the URI is not opened.
         */
        override fun onLoginFail() {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(), null,
                            this, thunderHandle, false, 7878)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null,
                        this, thunderHandle, false, 7878)
                return
            }
            ThunderUtil.canTrace(7878)
            CbgLog.log("CrossAppLoginActions", "cbg login fail, ignore open app intent uri")
        }

        override fun onLoginCancel() {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(), null,
                            this, thunderHandle, false, 7880)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null,
                        this, thunderHandle, false, 7880)
                return
            }
            ThunderUtil.canTrace(7880)
            CbgLog.log("CrossAppLoginActions", "cancel cbg login, ignore open app intent uri")
        }

        companion object {
            @JvmField
            var thunderHandle: Thunder? = null
        }
    }

    /**
     * Runs the app's own login and opens uri after it; it works only when context is a
     * CbgBaseActivity, otherwise nothing happens.
     */
    private fun loginThenOpenUri(context: Context, uri: Uri) {
        if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(context, uri), arrayOf<Class<*>>(Context::class.java, Uri::class.java),
                        this, thunderHandle, false, 7970)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context, uri), arrayOf<Class<*>>(Context::class.java, Uri::class.java),
                    this, thunderHandle, false, 7970)
            return
        }
        ThunderUtil.canTrace(7970)
        val baseActivity = context
        if (baseActivity is CbgBaseActivity) {
            (baseActivity as CbgBaseActivity).ensureLogin(LoginOpenUriCallback(uri, context))
        }
    }


    /**
     * Reply handler for exchangeTokenToTicket: on success it appends the ticket and masked account
     * to targetUrl and opens it; on error it opens targetUrl as is.
     */
    class TicketExchangeHandler(val appContext: Context, val targetUrl: String) : BaseHttpCallback(appContext, true) {
        override fun onSuccess(result: JSONObject) {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java),
                            this, thunderHandle, false, 7651)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java),
                        this, thunderHandle, false, 7651)
                return
            }
            ThunderUtil.canTrace(7651)
            CbgLog.log("CrossAppLoginActions", "exchangeTokenToTicket success")
            // Any status other than 1 ends here without opening the target app.
            if (result.optInt("status") != 1) {
                return
            }
            // An empty ticket also stops the jump.
            val sequence = result.optString("ticket")
            if (sequence.isNullOrEmpty()) {
                CbgLog.log("CrossAppLoginActions", "")
                return
            }
            // These query parameters carry the masked account, ticket and this app's platform to
            // the target app.
            val params = HashMap<String, String>()
            params["urs_account"] = getMaskedAccount(appContext)
            params["urs_source_product"] = ""
            params["urs_ticket"] = sequence
            val platform = ChannelConfig.getInstance().platform
            params["source_app_type"] = platform
            // appendParams merges params into targetUrl before it is parsed and opened.
            val newUrl = UrlUtils.appendParams(targetUrl, params)
            CbgLog.log("CrossAppLoginActions", "openAppendScheme append success, jump to target app")
            openUri(Uri.parse(newUrl), appContext)
        }

        /**
         * The jump still happens on error, only without ticket parameters, so the target app opens
         * unauthorized.
         */
        override fun onError(errorInfo: ApiResponse) {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(errorInfo), arrayOf<Class<*>>(ApiResponse::class.java),
                            this, thunderHandle, false, 7652)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(errorInfo), arrayOf<Class<*>>(ApiResponse::class.java),
                        this, thunderHandle, false, 7652)
                return
            }
            ThunderUtil.canTrace(7652)
            val uri = Uri.parse(targetUrl)
            openUri(uri, appContext)
        }

        companion object {
            @JvmField
            var thunderHandle: Thunder? = null
        }
    }

    /**
     * Reply handler for exchangeTicketToToken: on success it logs into URS with the returned
     * token, and on a server error it offers the normal login.
     */
    class TokenExchangeHandler(
        private val appContext: Context,
        private val appInfo: AppAuthInfo,
        private val uri: Uri
    ) : BaseHttpCallback(appContext) {
        override fun onSuccess(result: JSONObject) {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java),
                            this, thunderHandle, false, 7939)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java),
                        this, thunderHandle, false, 7939)
                return
            }
            ThunderUtil.canTrace(7939)
            CbgLog.log("CrossAppLoginActions", "exchangeTicketToToken success")
            val token = result.optString("token")
            val urs = result.optString("")
            val account = result.optString("display_name")

            // All three values must be non-empty; otherwise it stops after logging, with no dialog
            // and no login.
            if (token.isNullOrEmpty() || urs.isNullOrEmpty() || account.isNullOrEmpty()) {
                CbgLog.log("CrossAppLoginActions", "exchangeTicketToToken token or urs invalid")
                return
            }
            AppUseTracker.reportAuthLogin(appInfo.ursProduct)
            // The account type is derived from the token by the SDK config, then the account and
            // token are set before logging in.
            UrsAccountInfo(URSdkHelper.getInstance().getSdkConfig().getAccountTypeByToken(token)).let {
                it.account = account
                it.token = token
                CbgLog.log("CrossAppLoginActions", "login urs by token")
                // UrsTokenLoginCallback continues the flow once the URS login finishes.
                UrsLoginManager(context).loginWithAccount(it, UrsTokenLoginCallback(appContext, uri, this))
            }
        }

        /**
         * Replaces the default error dialog; each button runs onErrorDialogConfirm.
         */
        override fun showErrorDialog(result: JSONObject) {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java),
                            this, thunderHandle, false, 7940)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java),
                        this, thunderHandle, false, 7940)
                return
            }
            ThunderUtil.canTrace(7940)
            CbgLog.log("CrossAppLoginActions", "exchangeTicketToToken error")
            // The button index i is passed on but not checked, so every button leads to the normal
            // login.
            DialogHelper.showThreeButtonDialog(appContext, "", "", "") { di, i ->
                onErrorDialogConfirm(appContext, uri, di, i)
            }
        }

        /**
         * After the URS token login, decides whether the app login is still needed before the URI
         * is dispatched.
         */
        class UrsTokenLoginCallback(
            private val appContext: Context,
            private val uri: Uri,
            private val tokenHandler: TokenExchangeHandler
        ) : LoginCallback {
            override fun onLoginSuccess() {
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(), null,
                                this, thunderHandle, false, 7816)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(), null,
                            this, thunderHandle, false, 7816)
                    return
                }
                ThunderUtil.canTrace(7816)
                CbgLog.log("CrossAppLoginActions", "login urs by token success")
                // Without a logged-in role the app login runs first and LoginOpenUriCallback
                // dispatches the URI afterwards.
                if (!LoginInformation.getInstance().hasLoggedInRole()) {
                    CbgLog.log("CrossAppLoginActions", "need cbg role login, follow cbg login")
                    loginThenOpenUri(appContext, uri)
                } else {
                    CbgLog.log("CrossAppLoginActions", "do not need cbg role login, perform uri")
                    // With a role already logged in, the URI is dispatched at once using the
                    // handler's context.
                    val event = ActionEvent(uri.toString(), 10)
                    UrlActionRouter.getInstance().dispatchEvent(tokenHandler.context, event)
                    AppUseTracker.reportSkipAction(event)
                }
            }

            /**
             * A failed token login only logs; the URI is not opened.
             */
            override fun onLoginFail() {
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(), null,
                                this, thunderHandle, false, 7815)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(), null,
                            this, thunderHandle, false, 7815)
                    return
                }
                ThunderUtil.canTrace(7815)
                CbgLog.log("CrossAppLoginActions", "login urs by token fail")
            }

            override fun onLoginCancel() {}

            companion object {
                @JvmField
                var thunderHandle: Thunder? = null
            }
        }

        companion object {
            @JvmField
            var thunderHandle: Thunder? = null

            /**
             * Called from the error dialog; it falls back to the normal app login and then opens
             * the URI.
             */
            private fun onErrorDialogConfirm(context: Context, uri: Uri, di: DialogInterface, i: Int) {
                if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(context, uri, di, i), arrayOf<Class<*>>(Context::class.java, Uri::class.java, DialogInterface::class.java, Int::class.java),
                                null, thunderHandle, true, 7941)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context, uri, di, i), arrayOf<Class<*>>(Context::class.java, Uri::class.java, DialogInterface::class.java, Int::class.java),
                            null, thunderHandle, true, 7941)
                    return
                }
                ThunderUtil.canTrace(7941)
                CbgLog.log("CrossAppLoginActions", "")
                loginThenOpenUri(context, uri)
            }
        }
    }

    /**
     * Listener for the authorize dialog: confirm uses the ticket, and "other login" skips it and
     * uses the normal login.
     */
    class AuthorizeDialogCallback(
        private val appInfo: AppAuthInfo,
        private val context: Context,
        private val uri: Uri
    ) : AuthorizeLoginDialog.AuthorizeListener {
        /**
         * Starts the ticket-to-token exchange with the ticket and account stored on appInfo.
         */
        override fun onConfirm() {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(), null,
                            this, thunderHandle, false, 8003)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null,
                        this, thunderHandle, false, 8003)
                return
            }
            ThunderUtil.canTrace(8003)
            CbgLog.log("CrossAppLoginActions", "clickToAuthorizeLogin")
            exchangeTicketToToken(appInfo, context, TokenExchangeHandler(context, appInfo, uri))
        }

        /**
         * Skips authorization; uri is opened after the normal login, if context is a
         * CbgBaseActivity.
         */
        override fun onOtherLogin() {
            if (thunderHandle != null && ThunderUtil.canDrop(arrayOf<Any?>(), null,
                            this, thunderHandle, false, 8004)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null,
                        this, thunderHandle, false, 8004)
                return
            }
            ThunderUtil.canTrace(8004)
            CbgLog.log("CrossAppLoginActions", "changeOtherWayToLogin")
            loginThenOpenUri(context, uri)
        }

        companion object {
            @JvmField
            var thunderHandle: Thunder? = null
        }
    }
}
