/*
 * Runs the login for channel builds by sending the user to the installed channel game's
 * authorization screen and acting on the cbgToken extra of the intent that starts or reaches this
 * activity. Callers store a ResultCallback through startLogin or a LoginCallback through
 * startLoginWithListener in companion WeakReferences, which the next created instance takes over
 * and clears. When a callback is waiting or the React state helper reports full RN use, the
 * activity shows no screen and only passes the token on. Otherwise it shows the consent screen,
 * exchanges the token through channel_token_login and then LoginApi.requestCenterAuth with
 * ChannelLoginCallback. Before the game is launched, the companion checks the package name,
 * installation and minimum version code, and shows a download dialog when a check fails.
 */
package com.netease.cbg.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.PushHelper
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.config.group.OfflineFunctionConfigGroup
import com.netease.cbg.http.cbgapi.LoginApi
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.urssdk.ui.fragment.UrsBaseFragment
import com.netease.cbg.util.DebugToolHelper
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import channel.huawei.GameChannelUtils
import app.event.BaseLogEvent
import app.solromex.DelayedObjectCache
import dranera.MainThreadErrorCatcher
import login.LoginCallback
import org.json.JSONObject
import java.lang.ref.WeakReference

class LoginAuthActivity : CbgBaseActivity() {

    private lateinit var mTvCenterTitle: TextView
    private lateinit var tvAgreementTip: TextView
    private lateinit var ivCheckBox: ImageView
    /**
     * Filled from listenerRef in prepareLogin; told of failures in onLoginFailed and of
     * cancellation in onBackPressed.
     */
    var authListener: LoginCallback? = null

    /**
     * Taken from callbackRef in onCreate and set to null once handleTokenIntent has reported to
     * it.
     */
    private var loginCallback: ResultCallback<JSONObject>? = null

    /**
     * Recomputed on every read, so the RN flag is queried again each time; true selects the relay
     * mode in which onCreate skips initViews.
     */
    private val isLoginHandled: Boolean
        get() = CbgReactStateHelper.refreshUseFullRN() || loginCallback != null

    /**
     * Builds a new builder on each call, because the same text is used both in the tip line and in
     * the agreement dialog.
     */
    private fun buildAgreementText(): SpannableStringBuilder {
        val agreementSpan = SpannableStringBuilder()
        UrsBaseFragment.appendAgreementText(this, agreementSpan)
        return agreementSpan
    }

    private fun prepareLogin() {
        // The listener is read and its reference cleared, so a later instance cannot pick up the
        // same listener; get() yields null if it was already collected.
        listenerRef?.also {
            authListener = it.get()
            it.clear()
        }
        val intent = intent
        // Runs here so that a token already carried by the launching intent is handled on first
        // creation.
        handleTokenIntent(intent)
        EventTracker.getInstance().trackPageViewLegacy(this, "账号登录")
    }

    private fun loginWithToken(token: String) {
        val params: MutableMap<String, String> = HashMap()
        params["device_id"] = EquipUtil.getDeviceId()
        params["token"] = token
        params["type"] = "3"
        val deviceToken = PushHelper.getDeviceToken()
        // device_token is sent only when non-empty, and the check ensures the value is non-null
        // before the !! is applied.
        if (!TextUtils.isEmpty(deviceToken)) {
            params["device_token"] = deviceToken!!
        }
        val platform = ChannelConfig.getInstance().platform
        params["app_type"] = platform
        GlobalManualCenterConfig.getInstance().networkClient.request("channel_token_login", params,
            object : BaseHttpCallback(this, "登录中...") {
                override fun onError(errorInfo: ApiResponse) {
                    this@LoginAuthActivity.onLoginFailed(errorInfo)
                }

                @SuppressLint("JSONGetValueError")
                override fun onSuccess(response: JSONObject) {
                    // The activity is not finished here; ChannelLoginCallback.onSuccess finishes
                    // it once center auth succeeds.
                    LoginApi.requestCenterAuth(this@LoginAuthActivity.productFactory, ChannelLoginCallback(this@LoginAuthActivity, response))
                }
            })
    }

    private fun initViews() {
        // finish() only schedules closing, so each check returns right after calling it.
        if (currentProduct == null) {
            val logEvent = BaseLogEvent("misc", "", true)
            logEvent.putString("misc_type", "channel_cbg_log")
            logEvent.putString("channel_login_desc", "没选游戏进入LoginAuth页面")
            EventTracker.getInstance().track(logEvent)
            ToastUtils.showToastText(context, "请选择游戏")
            finish()
            return
        }
        if (!ChannelConfig.getInstance().isGameChannel) {
            val logEvent = BaseLogEvent("misc", "", true)
            logEvent.putString("misc_type", "channel_cbg_log")
            logEvent.putString("channel_login_desc", "非渠道版进入LoginAuth页面")
            EventTracker.getInstance().track(logEvent)
            finish()
            return
        }
        // Reached only with a selected product on a game-channel build.
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_layout_login_auth)
        setupToolbar()
        mTvCenterTitle = findViewById(R.id.tv_center_title)
        tvAgreementTip = findViewById(R.id.tv_tips_agreement)
        ivCheckBox = findViewById(R.id.iv_checkbox)
        // The test button is shown only in non-release builds and opens FakeGameAuthActivity.
        findViewById<View>(R.id.btn_auth_test).visibility = if (BuildType.isRelease()) View.GONE else View.VISIBLE
        val authBtn = findViewById<Button>(R.id.btn_auth)
        authBtn.text = "去${GameChannelUtils.currentChannelDisplayName}渠道授权登录"
        title = ""
        mTvCenterTitle.text = "账号登录"
        findViewById<TextView>(R.id.tv_tips).text = "需要先完成【${mProductFactory.gameName}】渠道登录，方可访问藏宝阁"
        findViewById<TextView>(R.id.tv_login_tips).text = "无法正常登录，请尝试调起游戏App后先进入任意一个游戏服务器。"
        initEvents()
        setupAgreement()
    }

    /**
     * Tracks the error as a string, notifies authListener and shows a toast, but leaves the
     * activity open so the user can try again.
     */
    fun onLoginFailed(error: ApiResponse?) {
        val logEvent = BaseLogEvent("misc", "", true)
        logEvent.putString("misc_type", "channel_cbg_log")
        logEvent.putString("channel_login_desc", "login error$error")
        EventTracker.getInstance().track(logEvent)
        authListener?.onLoginFailed()
        ToastUtils.showCenterToast(context, "授权登录失败")
    }

    private fun handleTokenIntent(intent: Intent) {
        //判断是否收到Token
        val cbgToken = intent.getStringExtra("cbgToken")
        // TextUtils.isEmpty treats null and "" alike, so a missing extra takes the else branch.
        if (!TextUtils.isEmpty(cbgToken)) {
            val logEvent = BaseLogEvent("misc", "", true)
            logEvent.putString("misc_type", "channel_cbg_log")
            logEvent.putString("channel_login_desc", "login by token")
            EventTracker.getInstance().track(logEvent)
            if (isLoginHandled) {
                LogHelper.log("LoginAuthActivity", "tokenCallback-->")
                // In relay mode the token is passed on wrapped as {"token": cbgToken} with a true
                // flag.
                loginCallback?.let {
                    val data = JSONObject()
                    data.put("token", cbgToken)
                    it.onResult(true, data)
                }
                loginCallback = null
                finish()
            } else {
                // Non-relay mode exchanges the token itself; the emptiness check makes the !!
                // hold.
                loginWithToken(cbgToken!!)
            }
        } else {
            LogHelper.log("LoginAuthActivity", "tokenCallback-->empty")
            // An empty token reports false to a waiting callback but does not finish; onCreate's
            // relay branch finishes afterwards.
            loginCallback?.onResult(false, JSONObject())
            loginCallback = null
        }
    }

    private fun setupAgreement() {
        val sb = SpannableStringBuilder("已阅读并同意")
        sb.append(buildAgreementText())
        // LinkMovementMethod is needed for link spans added by appendAgreementText to react to
        // taps.
        tvAgreementTip.movementMethod = LinkMovementMethod.getInstance()
        tvAgreementTip.text = sb
        ivCheckBox.setOnClickListener { view: View -> onCheckBoxClick(this@LoginAuthActivity, view) }
    }

    fun reportLoginUsage() {
        // Tracking happens only when isFunctionOffline returns true for forbid_native_app_use;
        // otherwise the method returns without tracking.
        if (!OfflineFunctionConfigGroup.isFunctionOffline(null, "forbid_native_app_use")) {
            return
        }
        val logEvent = BaseLogEvent("app_use", "登录", true)
        logEvent.putString("use_action", "login")
        EventTracker.getInstance().track(logEvent)
    }

    private fun initEvents() {
        findViewById<Button>(R.id.btn_auth).setOnClickListener { view: View -> onAuthClick(this@LoginAuthActivity, view) }
        findViewById<Button>(R.id.btn_auth_test).setOnClickListener { view: View -> onTestAuthClick(this@LoginAuthActivity, view) }
    }

    override fun onBackPressed() {
        // Both listeners are told before super.onBackPressed closes the activity.
        authListener?.onLoginCancelled()
        loginCallback?.onResult(false, JSONObject())
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.log("LoginAuthActivity", "onCreate-->${intent}")
        // Takes over the callback stored by startLogin and clears the shared reference.
        callbackRef?.let {
            loginCallback = it.get()
            it.clear()
        }
        // The finish here also covers an empty token, where handleTokenIntent does not finish.
        if (isLoginHandled) {
            prepareLogin()
            finish()
        } else {
            initViews()
            // initViews may already have called finish (no product or not a game channel);
            // skipping prepareLogin then keeps a closing activity from starting a token login.
            if (!isFinishing) {
                prepareLogin()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val switch = menu.add("切换游戏")
        switch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        switch.setOnMenuItemClickListener { item: MenuItem -> onSwitchGameClick(this@LoginAuthActivity, item) }
        // The debug entry exists only in non-release builds.
        if (!BuildType.isRelease()) {
            menu.add("调试").setOnMenuItemClickListener { item: MenuItem -> onDebugMenuClick(this@LoginAuthActivity, item) }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Covers the activity already existing when the game returns. Outside relay mode, finishing is
     * left to ChannelLoginCallback.onSuccess after the server login.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogHelper.log("LoginAuthActivity", "onNewIntent-->$intent")
        handleTokenIntent(intent)
        if (isLoginHandled) {
            finish()
        }
    }

    /**
     * onSuccess and onError override BaseHttpCallback; onFailed and onCancel are plain methods.
     * tokenResult is the channel_token_login response.
     */
    class ChannelLoginCallback(
            private val activity: LoginAuthActivity,
            private val tokenResult: JSONObject) : BaseHttpCallback(activity, true) {

        override fun onSuccess(result: JSONObject) {
            activity.reportLoginUsage()
            // Reports the center-auth result with a true flag before closing the activity.
            activity.loginCallback?.onResult(true, result)
            activity.finish()
        }

        fun onFailed() {
            activity.onLoginFailed(ApiResponse.create(-1, "授权登录失败", JSONObject()))
        }

        fun onCancel() {
            // Hands back the earlier channel_token_login response with a false flag.
            activity.loginCallback?.onResult(false, tokenResult)
        }

        override fun onError(responseVo: ApiResponse) {
            activity.onLoginFailed(responseVo)
        }
    }

    companion object {

        private fun openFakeGameAuth(context: Context) {
            context.startActivity(Intent(context, FakeGameAuthActivity::class.java))
        }

        private fun saveAuthListener(listener: LoginCallback?) {
            listenerRef = WeakReference(listener)
        }

        private fun onAuthClick(activity: LoginAuthActivity, v: View) {
            // The checkbox's selected state stands for consent; without it the agreement dialog
            // appears, and confirming it ticks the box and carries on to launchAuth.
            if (!activity.ivCheckBox.isSelected) {
                UrsBaseFragment.showAgreementDialog(activity, activity.buildAgreementText(), DialogInterface.OnClickListener { dialog, which ->
                    activity.ivCheckBox.isSelected = true
                    launchAuth(activity.context, activity.mProductFactory)
                })
            } else {
                launchAuth(activity.context, activity.mProductFactory)
            }
        }

        private fun onTestAuthClick(activity: LoginAuthActivity, v: View) {
            openFakeGameAuth(activity.context)
        }

        private fun onSwitchGameClick(activity: LoginAuthActivity, mi: MenuItem): Boolean {
            // A waiting callback receives a false flag with {"change_game": true}; without one the
            // game picker is opened. Returning true consumes the click.
            if (activity.loginCallback != null) {
                val data = JSONObject()
                data.put("change_game", true)
                activity.loginCallback?.onResult(false, data)
            } else {
                NewMainActivity.selectGame(activity)
            }
            return true
        }

        private fun onDebugMenuClick(activity: LoginAuthActivity, mi: MenuItem): Boolean {
            DebugToolHelper.openDebugActivity(activity)
            return true
        }

        private fun onCheckBoxClick(activity: LoginAuthActivity, v: View) {
            val ivCheckBox = activity.ivCheckBox
            // The toast appears only when the box was ticked, that is when consent is being
            // withdrawn.
            if (ivCheckBox.isSelected) {
                ToastUtils.showToastText(activity.context, "请阅读并同意用户协议")
            }
            ivCheckBox.isSelected = !ivCheckBox.isSelected
        }

        // Handed over to the next created instance of this activity
        private var listenerRef: WeakReference<LoginCallback?>? = null
        /**
         * Unlike listenerRef, which is read in prepareLogin, this one is read and cleared in
         * onCreate.
         */
        private var callbackRef: WeakReference<ResultCallback<JSONObject>?>? = null

        private fun launchAuth(context: Context, productContext: ProductContext) {
            checkAndAuthorize(context, productContext)
        }

        private fun checkAndAuthorize(context: Context, productContext: ProductContext) {
            // Three outcomes: no package name gives an error toast, an installed package goes on
            // to verifyChannelPackage, anything else shows the download dialog.
            val packageName = GameChannelUtils.getGamePackageName(productContext)
            if (packageName == null) {
                ToastUtils.showToastText(context, "游戏客户端参数错误")
            } else if (PackageIntentHelper.isPackageInstalled(context, packageName)) {
                verifyChannelPackage(packageName, context, productContext)
            } else {
                showDownloadDialog(context, productContext)
            }
        }

        fun startLogin(activity: Context, callback: ResultCallback<JSONObject>?, useFakeGame: Boolean) {
            // The callback held so far is passed to DelayedObjectCache.removeByValue before being
            // replaced.
            callbackRef?.get()?.also {
                DelayedObjectCache.removeByValue(it)
            }
            // Stored weakly, so the caller must keep its own reference until the activity is
            // created.
            callbackRef = WeakReference(callback)
            // useFakeGame skips every package check and opens FakeGameAuthActivity directly.
            if (useFakeGame) {
                openFakeGameAuth(activity)
            } else {
                val productContext = ProductContext.getDefaultFactory()
                launchAuth(activity, productContext)
            }
        }

        fun startLoginWithListener(activity: Context, listener: LoginCallback) {
            saveAuthListener(listener)
            activity.startActivity(Intent(activity, LoginAuthActivity::class.java))
        }

        fun verifyChannelPackage(packageName: String, context: Context, mProductFactory: ProductContext) {
            // Checks installation again because this method is public and can be called without
            // checkAndAuthorize.
            if (!PackageIntentHelper.isPackageInstalled(context, packageName)) {
                val logEvent = BaseLogEvent("misc", "", true)
                logEvent.putString("misc_type", "channel_cbg_log")
                logEvent.putString("channel_login_desc", "没有安装对应包体 ：$packageName")
                EventTracker.getInstance().track(logEvent)
                // When setWrongResponseToClipboard returns true, the method returns and no
                // download dialog is shown.
                if (DebugToolHelper.setWrongResponseToClipboard(context, "测试环境:没有安装对应包体 ：$packageName")) {
                    return
                }
                showDownloadDialog(context, mProductFactory)
                return
            }
            try {
                val minVersionCode = GameChannelUtils.getMinVersionCode(mProductFactory)
                // With minVersionCode 300, an installed version of 250 leads to the download
                // dialog, while 300 or more, or a version below 1, goes on to the launch.
                if (minVersionCode > 0) {
                    val version = PackageIntentHelper.getVersionCode(context, packageName)
                    if (1 <= version && version < minVersionCode) {
                        val logEvent = BaseLogEvent("misc", "", true)
                        logEvent.putString("misc_type", "channel_cbg_log")
                        logEvent.putString("channel_login_desc", "获取versionCode小于配置版本")
                        logEvent.putString("installed_game_version", version.toString())
                        logEvent.putString("minVersionCode_game_version", minVersionCode.toString())
                        EventTracker.getInstance().track(logEvent)
                        if (DebugToolHelper.setWrongResponseToClipboard(context, "测试环境:没有安装对应包体版本 ：$version")) {
                            return
                        }
                        showDownloadDialog(context, mProductFactory)
                        return
                    }
                } else if (minVersionCode == 0) {
                    val logEvent = BaseLogEvent("misc", "", true)
                    logEvent.putString("misc_type", "channel_cbg_log")
                    logEvent.putString("channel_login_desc", "获取minVersionCode为0")
                    EventTracker.getInstance().track(logEvent)
                }
            } catch (e: Exception) {
                val logEvent = BaseLogEvent("misc", "", true)
                logEvent.putString("misc_type", "channel_cbg_log")
                logEvent.putString("channel_login_desc", "crash")
                logEvent.putString("exception", e.toString())
                EventTracker.getInstance().track(logEvent)
                MainThreadErrorCatcher.reportException(e)
            }
            try {
                val intent = Intent()
                // Targets an explicit activity class inside the game's package.
                intent.setClassName(packageName, "com.netease.ntunisdk.activity.ChannelAuthActivity")
                val cbIntent = Intent()
                cbIntent.setClass(context, LoginAuthActivity::class.java)
                // The extra holds the URI string of an explicit intent for this activity.
                intent.putExtra("cbgCbIntent", cbIntent.toUri(0))
                context.startActivity(intent)
            } catch (e: Throwable) {
                val logEvent = BaseLogEvent("misc", "", true)
                logEvent.putString("misc_type", "channel_cbg_log")
                logEvent.putString("channel_login_desc", "crash")
                logEvent.putString("exception", e.toString())
                EventTracker.getInstance().track(logEvent)
                MainThreadErrorCatcher.reportException(e)
                if (DebugToolHelper.setWrongResponseToClipboard(context, "测试环境:报错 ：" + e.message)) {
                    return
                }
                showDownloadDialog(context, mProductFactory)
            }
        }

        private fun showDownloadDialog(context: Context, productContext: ProductContext) {
            val storeUrl = GameChannelUtils.getDownloadUrl(productContext)
            // Without a store URL only an informational dialog with a dismiss button appears; with
            // one, an extra button opens the URL through WebNavigator.
            if (TextUtils.isEmpty(storeUrl)) {
                DialogHelper.showTitled(context, "提示", "授权登录需要使用最新版渠道游戏客户端", "暂不")
            } else {
                DialogHelper.builder(context)
                        .setTitle("提示")
                        .setMessage("授权登录需要使用最新版渠道游戏客户端")
                        .setNegativeButton("暂不", null)
                        .setPositiveButton("前往获取") { dialog, which ->
                            WebNavigator.openUrl(context, storeUrl)
                        }
                        .create()
                        .show()
            }
        }
    }
}
