/*
 * Supplies the third-party login hooks that the login SDK's UiDelegate asks for, choosing at each
 * call between two strategies by the product's supportEpicConfig switch. When the switch is on,
 * HighPermissionListener inflates its entrance layout, logs in directly with the received token as
 * a high-permission account and opens a mobile-check screen. When it is off, LowPermissionListener
 * checks that the game client package is installed and recent enough, opens the configured login
 * URL with a fresh request code, and accepts a later token only when it comes back with that code.
 * The outer object keeps one lazily built instance of each strategy, so the request code links a
 * launch to its returning login only when both calls go through the same outer object.
 * Saved-account rows are bound the same way under either strategy.
 */
package com.netease.cbg.module.login.third

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.databinding.LayoutHighPermissionThirdLoginEntranceBinding
import com.netease.cbg.databinding.LayoutLowPermissionThirdLoginEntranceBinding
import com.netease.cbg.urssdk.URSdkHelper.BoolCallback
import com.netease.cbg.urssdk.URSdkHelper.UiDelegate
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbg.util.AppLauncher
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.UriLauncher
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.model.ActionEvent
import navigation.NavigationHelper
import org.json.JSONArray
import java.util.UUID

open class CbgThirdAccountListener : UiDelegate {
    /**
     * Built on first use only, so a strategy whose branch is never selected is never created; each
     * subclass instance carries its own pair of these lazies but fills them only if its own
     * selectListener runs.
     */
    private val lowPermissionListenerLazy = lazy {
        LowPermissionListener()
    }
    private val highPermissionListenerLazy = lazy {
        HighPermissionListener()
    }
    /**
     * Typed as the base class, so calls on it reach the subclass overrides through normal dynamic
     * dispatch.
     */
    private val loginWithEpicSteamProxy: CbgThirdAccountListener
        get() = highPermissionListenerLazy.value

    private val loginWithGameProxy: CbgThirdAccountListener
        get() = lowPermissionListenerLazy.value

    /**
     * Re-reads the switch on every call, so a config change between showThirdPartyLogin and
     * loginWithThirdParty sends the second call to the other strategy, which holds no request
     * code.
     */
    private fun selectListener(): UiDelegate {
        return if (ProductFactory.getDefaultFactory().productConfig.thirdLoginConfig.supportEpicConfig.isOn) {
            loginWithEpicSteamProxy
        } else {
            loginWithGameProxy
        }
    }

    /**
     * Fills one saved-account row from the account info; the rest of the row's state is decided by
     * the current-account check and the channel lookup.
     */
    private fun bindAccountItem(itemView: View, thirdLoginUrsAccountInfo: ThirdLoginUrsAccountInfo) {
        val tvGameName = itemView.findViewById<TextView>(R.id.tv_game_name)
        val ivThirdAccountTypeIcon = itemView.findViewById<ImageView>(R.id.iv_third_account_type_icon)
        val tvAccountType = itemView.findViewById<TextView>(R.id.tv_account_type)
        val tvUrs = itemView.findViewById<TextView>(R.id.tv_urs)
        val currentAccountView = itemView.findViewById<ImageView>(R.id.iv_current_account)
        // A Boolean true tag on the marker view forces it hidden, overriding the current-account
        // comparison; a missing or non-Boolean tag falls through to that comparison.
        val itemViewHidden = currentAccountView.tag is Boolean && currentAccountView.tag as Boolean
        if (itemViewHidden) {
            currentAccountView.visibility = View.GONE
        } else {
            // For example, when the logged-in rawUrs and the row's account are the same string,
            // the check mark is shown; any other account hides it.
            val isCurrentAccount = LoginInformation.getInstance().rawUrs == thirdLoginUrsAccountInfo.account
            if (isCurrentAccount) {
                currentAccountView.visibility = View.VISIBLE
            } else {
                currentAccountView.visibility = View.GONE
            }
        }
        tvGameName.visibility = View.VISIBLE
        ivThirdAccountTypeIcon.visibility = View.VISIBLE
        tvGameName.text = thirdLoginUrsAccountInfo.gameName
        tvUrs.text = thirdLoginUrsAccountInfo.account
        tvAccountType.text = thirdLoginUrsAccountInfo.nickName

        val loginChannelConfig = ThirdLoginHelper.findLoginChannelConfig(thirdLoginUrsAccountInfo.loginChannelType)
        // Without a channel config the icon is hidden.
        loginChannelConfig ?: run {
            ivThirdAccountTypeIcon.visibility = View.GONE
            return
        }

        // The channel icon is fetched from its URL as WebP, after the text fields are already set.
        ImageLoader.getInstance().displayWebp(ivThirdAccountTypeIcon, loginChannelConfig.loginChannelIconUrl)
    }

    override fun addView(container: LinearLayout) {
        selectListener().addView(container)
    }

    override fun getThirdPartyLoginList(): JSONArray {
        val productFactory = ProductFactory.getDefaultFactory()
        // Falls back to an empty array when the helper returns null, so callers always get a list
        // to iterate.
        return ThirdLoginHelper.getSavedInfoArray(productFactory) ?: JSONArray()
    }

    override fun loginWithThirdParty(
        token: String?, tipTxt: String?, activity: Activity?, callback: BoolCallback?
    ) {
        selectListener().loginWithThirdParty(token, tipTxt, activity, callback)
    }

    override fun isAccountSwitchEnabled(): Boolean {
        // Asks ThirdLoginHelper directly and does not depend on which strategy selectListener
        // would pick.
        return ThirdLoginHelper.isThirdLoginEnabled(ProductFactory.getDefaultFactory())
    }

    override fun showThirdPartyLogin(activity: Activity?, callback: BoolCallback?) {
        selectListener().showThirdPartyLogin(activity, callback)
    }

    override fun isThirdPartyLoginEnabled(): Boolean {
        // True only while the low-permission strategy is the one selected, that is, while
        // supportEpicConfig is off.
        return selectListener() is LowPermissionListener
    }

    override fun bindThirdPartyView(itemView: View?, thirdLoginUrsAccountInfo: ThirdLoginUrsAccountInfo?) {
        // A null row or null account info leaves the row untouched.
        if (thirdLoginUrsAccountInfo == null || itemView == null) {
            return
        }
        bindAccountItem(itemView, thirdLoginUrsAccountInfo)
    }

    class HighPermissionListener : CbgThirdAccountListener() {
        override fun addView(container: LinearLayout) {
            val inflater = LayoutInflater.from(container.context)
            // attachToParent is true, so the inflated entrance is added to the container right
            // away.
            LayoutHighPermissionThirdLoginEntranceBinding.inflate(inflater, container, true)
        }

        override fun loginWithThirdParty(
            token: String?, tipTxt: String?, activity: Activity?, callback: BoolCallback?
        ) {
            // Any missing argument ends the call silently, and the callback is never answered.
            if (token == null || activity == null || callback == null) {
                return
            }
            val thirdLoginUrsAccountInfo = ThirdLoginUrsAccountInfo()
            thirdLoginUrsAccountInfo.token = token
            thirdLoginUrsAccountInfo.product = ProductFactory.getDefaultProductKey()
            thirdLoginUrsAccountInfo.gameName = ProductFactory.getDefaultFactory().gameName
            // Marks the account as high-permission; the low-permission path leaves this flag
            // unset.
            thirdLoginUrsAccountInfo.isHighPermission = true
            ThirdLoginHelper.loginByToken(thirdLoginUrsAccountInfo, activity, callback)
        }

        override fun showThirdPartyLogin(activity: Activity?, callback: BoolCallback?) {
            if (activity == null || callback == null) {
                return
            }
            // The callback is answered true before the mobile-check screen is opened.
            callback.onResult(true)
            NavigationHelper.instance.navigateTo(
                activity, SteamEpicThirdLoginMobileCheckFragment::class.java
            )
        }
    }

    class LowPermissionListener : CbgThirdAccountListener() {
        /**
         * Written on every new code; only requestCode is read when a login arrives.
         */
        private var lastRequestCode: String? = null
        var requestCode: String? = null
            private set

        /**
         * Each call replaces the previous code, so only the newest launch's code can be matched
         * afterwards.
         */
        fun createRequestCode(): String {
            val uuid = UUID.randomUUID().toString()
            lastRequestCode = uuid
            requestCode = uuid
            return uuid
        }

        override fun addView(container: LinearLayout) {
            val inflater = LayoutInflater.from(container.context)
            LayoutLowPermissionThirdLoginEntranceBinding.inflate(inflater, container)

        }

        override fun loginWithThirdParty(
            token: String?, tipTxt: String?, activity: Activity?, callback: BoolCallback?
        ) {
            // Before any launch requestCode is null, so nothing gets past this check; after a
            // launch only the latest code passes, and only once.
            if (requestCode == null || tipTxt != requestCode) {
                // 透传验证，不是本次登录，不处理
                LogHelper.h("third_cacount_tag", "透传code不匹配")
                return
            }
            // Cleared before the argument checks, so a matching call that carries a null token
            // still uses up the code.
            requestCode = null
            if (token == null || activity == null || callback == null) {
                return
            }
            val thirdLoginUrsAccountInfo = ThirdLoginUrsAccountInfo()
            thirdLoginUrsAccountInfo.token = token
            thirdLoginUrsAccountInfo.product = ProductFactory.getDefaultProductKey()
            thirdLoginUrsAccountInfo.gameName = ProductFactory.getDefaultFactory().gameName


            ThirdLoginHelper.loginByToken(thirdLoginUrsAccountInfo, activity, callback)
        }

        /**
         * Runs checks in order (installed, then minimum version), and only when both pass does it
         * launch the external login page.
         */
        override fun showThirdPartyLogin(activity: Activity?, callback: BoolCallback?) {
            if (activity == null || callback == null) {
                return
            }
            val productFactory = ProductFactory.getDefaultFactory()
            val loginUrl = productFactory.productConfig.loginUrlConfig.value()
            val minVersionCode = productFactory.productConfig.minVersionConfig.value
            val packageName = productFactory.productConfig.packageNameConfig.value()


            // When the package is missing, the dialog is tried first; the toast and the false
            // answer come only if no dialog could be shown.
            if (!PackageIntentHelper.isPackageInstalled(activity, packageName)) {
                if (!showPermissionDialog(activity, callback)) {
                    ToastUtils.showToastText(activity, "请先下载${productFactory.gameName}客户端")
                    callback.onResult(false)
                }
                return
            }
            // 需要检查最小版本
            if (minVersionCode > 0) {
                val versionCode = PackageIntentHelper.getVersionCode(activity, packageName)
                // For example, with minVersionCode 300, an installed version of 250 needs an
                // update, 300 or more passes, and 0 counts as an unreadable version and passes.
                val gameClientNeedsUpdate = when {
                    // 取不到 versionCode 时不弹框
                    versionCode < 1 -> false
                    // 客户端版本比要求的要求低，就要弹这个框
                    versionCode < minVersionCode -> true
                    else -> false
                }
                if (gameClientNeedsUpdate) {
                    if (!showPermissionDialog(activity, callback)) {
                        ToastUtils.showCenterToast(activity, "授权登录，\n需更新游戏到最新版本")
                        callback.onResult(false)
                    }
                    return
                }
            }
            val paramsMap = HashMap<String, String>()
            // The new code is sent as req_code; a later loginWithThirdParty goes on to
            // loginByToken only when its tipTxt equals this value.
            paramsMap["req_code"] = createRequestCode()
            paramsMap["pkg_name"] = activity.packageName
            // The type parameter is passed as the fixed string "2".
            paramsMap["type"] = "2"
            val url = UrlUtils.appendParams(loginUrl, paramsMap)

            UriLauncher.openUri(activity, Uri.parse(url))
            // Answered false right after the page is opened; this call does not finish the login,
            // and only a matching loginWithThirdParty reaches loginByToken.
            callback.onResult(false)
        }

        /**
         * Returns true only when a dialog is shown, and the dialog's own buttons and cancel
         * listener then answer the callback; on false the caller must answer it itself.
         */
        private fun showPermissionDialog(activity: Activity, cbgLoginCallback: BoolCallback): Boolean {
            // Special channels never get the dialog, so the caller falls back to its toast.
            if (AppLauncher.isSpecialChannel()) {
                return false
            }
            val productFactory = ProductFactory.getDefaultFactory() ?: return false
            val newClientUrl = productFactory.productConfig.newClientUrlConfig.value()
            // Without a new-client URL there is nowhere to send the user, so no dialog is shown.
            if (newClientUrl.isEmpty()) {
                return false
            }
            val dialogBuilder = DialogHelper.builder(activity)
                .setTitle("提示")
                .setMessage("授权登陆需要使用新版本手游客户端")
                .setPositiveText("前往获取") { _, _ ->
                    UrlActionRouter.getInstance().dispatchEvent(activity, ActionEvent(newClientUrl))
                    // Every way of closing the dialog answers the callback with false.
                    cbgLoginCallback.onResult(false)
                }
                .setNegativeText("暂不") { _, _ ->
                    cbgLoginCallback.onResult(false)
                }
                .build2()
            // Covers closing by back press or outside tap, which the two buttons do not handle.
            dialogBuilder.setOnCancelListener { cbgLoginCallback.onResult(false) }
            dialogBuilder.show()
            return true
        }

        /**
         * Any exception from the launch flow is reported and the callback is answered with false.
         */
        fun loginSafely(activity: Activity?, callback: BoolCallback?) {
            try {
                showThirdPartyLogin(activity, callback)
            } catch (e: Exception) {
                CrashReportManager.reportException(e)
                callback?.onResult(false)
            }
        }
    }
}
