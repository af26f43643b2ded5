/*
 * Stores each product's third-party login accounts as a JSON array string in its serverInfoStore,
 * builds the HTTP login request for such an account, and starts URS account binding with a result
 * listener. loginByInfo and loginByToken pass the account to bindThirdPartyAccount with
 * ThirdLoginListener or TokenLoginListener, and the onLoginSuccess of either calls applyLoginInfo.
 * applyLoginInfo fills the account from the current login state and the loginChannel setting, and
 * saveThirdLoginInfo then puts it first in the stored list. getSavedInfoArray and
 * findThirdLoginInfo read that same string back, gated by isThirdLoginEnabled, and
 * deleteThirdLoginInfo removes one entry from it.
 */
package com.netease.cbg.module.login.third

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.PushHelper
import com.netease.cbg.common.UrsLoginManager
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.setting.LoginInfoSettings
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.loginapi.expose.vo.LoginOptions
import dranera.MainThreadErrorCatcher
import org.json.JSONArray
import login.LoginCallback

object ThirdLoginHelper {
    /**
     * 用当前登录信息补全第三方账号信息并保存
     * 任一登录字段为空则视为无效，不做处理
     */
    fun applyLoginInfo(info: ThirdLoginUrsAccountInfo, context: Context) {
        // All four values come from shared login state, not from info. If any of them is null or
        // empty, the method stops here before anything in info is changed.
        val nickName = LoginInformation.getInstance().displayName
        val account = LoginInformation.getInstance().rawUrs
        val loginChannelType = LoginInfoSettings.getInstance().loginChannel.read()
        val quickLoginToken = LoginInfoSettings.getInstance().quickLoginToken.read()
        if (nickName.isNullOrEmpty() || account.isNullOrEmpty()
            || loginChannelType.isNullOrEmpty() || quickLoginToken.isNullOrEmpty()) {
            LogHelper.h("ThirdAccountLoginHelper", "response param invalid, null or empty")
            return
        }
        // The product key is only checked for presence. The save below uses
        // ProductFactory.getCurrent(), and info.product is not set here.
        val productKey = ProductFactory.getDefaultProductKey()
        if (productKey.isNullOrEmpty()) {
            LogHelper.h("ThirdLogin", "third login need product")
            return
        }
        LogHelper.h("ThirdAccountLoginHelper", "third login success")
        info.account = account
        info.nickName = nickName
        info.loginChannelType = loginChannelType
        info.accountType = LoginOptions.AccountType.UNKNOWN
        info.quickLoginToken = quickLoginToken
        // With no key, the lookup matches on the same loginChannel setting read above. If no
        // config matches, iconUrl keeps its earlier value.
        val loginChannelConfig = findLoginChannelConfig()
        if (loginChannelConfig != null) {
            info.iconUrl = loginChannelConfig.loginChannelIconUrl
        }
        saveThirdLoginInfo(ProductFactory.getCurrent(), info)
        ToastUtils.showToastText(context, "登录成功")
    }

    /**
     * Keeps the list newest-first. An existing entry with the same account and a product equal to
     * productFactory.productKey is dropped, then info goes to index 0. Example: stored [A, B] and
     * saving B' for B's account gives [B', A]. An empty or missing store gets a one-element array.
     */
    fun saveThirdLoginInfo(productFactory: ProductFactory, info: ThirdLoginUrsAccountInfo) {
        LogHelper.h("ThirdLogin", "save third login info")
        val savedThirdLoginInfo = productFactory.serverInfoStore.thirdAccountLoginInfo
        val savedInfoStr = savedThirdLoginInfo.read()
        if (savedInfoStr.isNullOrEmpty()) {
            savedThirdLoginInfo.write(JsonBundleUtils.toJson(arrayOf(info)))
            return
        }
        val infos = JsonBundleUtils.parseList(savedInfoStr, Array<ThirdLoginUrsAccountInfo>::class.java)
        val iterator = infos.iterator()
        while (iterator.hasNext()) {
            val urs = iterator.next()
            if (urs.account == info.account && urs.product == productFactory.productKey) {
                iterator.remove()
                // Only the first match is removed, so any later duplicate stays in the list.
                break
            }
        }
        infos.add(0, info)
        savedThirdLoginInfo.write(JsonBundleUtils.toJson(infos))
    }

    fun createAccountListener(): URSdkHelper.UiDelegate {
        return CbgThirdAccountListener()
    }

    /**
     * Removes the first entry whose account matches and whose product equals
     * productFactory.productKey. It returns without writing when the store is empty or both info
     * and urs are null. Otherwise the list is written back even if nothing matched.
     */
    fun deleteThirdLoginInfo(productFactory: ProductFactory, info: ThirdLoginUrsAccountInfo? = null, urs: String? = null) {
        LogHelper.h("ThirdLogin", "delete third login info")
        val savedInfoStr = productFactory.serverInfoStore.thirdAccountLoginInfo.read()
        if (savedInfoStr.isNullOrEmpty() || info == null && urs == null) {
            return
        }
        val infos = JsonBundleUtils.parseList(savedInfoStr, Array<ThirdLoginUrsAccountInfo>::class.java)
        val iterator = infos.iterator()
        while (iterator.hasNext()) {
            val urs1 = iterator.next()
            val account = urs1.account
            // info's account wins over urs. If info is given but its account is null, urs is used
            // instead.
            val accountToDelete = info?.account ?: urs
            if (account == accountToDelete && urs1.product == productFactory.productKey) {
                iterator.remove()
                break
            }
        }
        productFactory.serverInfoStore.thirdAccountLoginInfo.write(JsonBundleUtils.toJson(infos))
    }

    /**
     * True whenever saved accounts exist, whatever the switch says. With nothing saved, the result
     * follows supportEpicConfig.isOn. A null factory gives false.
     */
    fun isThirdLoginEnabled(productFactory: ProductFactory?): Boolean {
        if (productFactory == null) {
            return false
        }
        val thirdLoginAccount = productFactory.serverInfoStore.thirdAccountLoginInfo.read()
        return thirdLoginAccount.isNullOrEmpty() && productFactory.productConfig.thirdLoginConfig.supportEpicConfig.isOn ||
                !thirdLoginAccount.isNullOrEmpty()
    }

    /**
     * Only builds a GET request and sends nothing. A non-empty quickLoginToken selects quick_login
     * and is sent as token. Otherwise isHighPermission picks both the parameter and the path: true
     * sends info.token as token to extra_channel/login, and false sends it as ticket to
     * third_party/login.
     */
    fun buildLoginRequest(info: ThirdLoginUrsAccountInfo, context: Context, customHttpArgs: HashMap<String, String>?): CbgHttpRequest {
        //判断是否是一键登录
        val isQuickLogin = info.quickLoginToken.isNullOrEmpty() == false
        val params = HashMap<String, String>()
        params["device_id"] = EquipUtil.getDeviceIdLegacy(context)
        params["type"] = "3"
        params["app_type"] = ChannelConfig.getInstance().platform
        val deviceToken = PushHelper.getDeviceToken()
        if (!TextUtils.isEmpty(deviceToken)) {
            params["device_token"] = deviceToken
        }
        params["product"] = info.product
        // Custom arguments are added after the base fields, so they override device_id, type,
        // app_type, device_token or product when they use the same key. The token or ticket set
        // below overrides them in turn.
        if (customHttpArgs != null && !customHttpArgs.isEmpty()) {
            params.putAll(customHttpArgs)
        }
        val url: String
        val httpRequest: CbgHttpRequest
        if (isQuickLogin) {
            params["token"] = info.quickLoginToken
            url = GlobalManualCenterConfig.getInstance().networkClient.getUrl("quick_login")
            httpRequest = CbgHttpRequest(context, url, HttpClient.Method.GET, params, null)
        } else {
            params.put(when (info.isHighPermission) {
                true -> {
                    "token"
                }
                false -> {
                    "ticket"
                }
            }, info.token)
            url = GlobalManualCenterConfig.getInstance().networkClient.getUrl(when (info.isHighPermission) {
                true -> {
                    "extra_channel/login"
                }
                false -> {
                    "third_party/login"
                }
            })
            httpRequest = CbgHttpRequest(context, url, HttpClient.Method.GET, params, null)
        }
        return httpRequest
    }

    /**
     * Compares currentLoginUrs with each stored entry's nickName field, not its account, and
     * returns the first match. It returns null when third login is disabled, nothing is stored or
     * nothing matches. It also returns null when the loop throws, and the exception is then
     * reported.
     */
    fun findThirdLoginInfo(productFactory: ProductFactory, currentLoginUrs: String): ThirdLoginUrsAccountInfo? {
        val savedInfoArray = getSavedInfoArray(productFactory)
        if (savedInfoArray == null) {
            return null
        }
        val count = savedInfoArray.length()
        try {
            for (i in 0 until count) {
                val savedInfoObject = savedInfoArray.optJSONObject(i)
                if (currentLoginUrs == savedInfoObject.optString("nickName")) {
                    val savedThirdLoginInfo: ThirdLoginUrsAccountInfo? = JsonBundleUtils.fromJson(savedInfoObject.toString(), ThirdLoginUrsAccountInfo::class.java)
                    return savedThirdLoginInfo
                }
            }
        }catch (e:Exception){
            MainThreadErrorCatcher.reportException(e)
        }
        return null
    }

    /**
     * Returns null when isThirdLoginEnabled is false. It also returns null when that check passes
     * only because of the switch, since the store is then empty.
     */
    fun getSavedInfoArray(productFactory: ProductFactory?): JSONArray? {
        if (!isThirdLoginEnabled(productFactory)) {
            return null
        }
        val savedInfoStr = productFactory?.serverInfoStore?.thirdAccountLoginInfo?.read()
        return if (savedInfoStr.isNullOrEmpty()) {
            null
        } else JSONArray(savedInfoStr)
    }

    /**
     * The first config whose loginChannelType equals key wins. A null key falls back to the
     * loginChannel setting, which is read again for each config. An empty list or no match gives
     * null.
     */
    fun findLoginChannelConfig(key: String? = null): ThirdAccountLoginChannelConfig? {
        val list = GlobalManualCenterConfig.getInstance().thirdLoginChannelConfig.datas
        for (config in list) {
            val loginChannel = key ?: LoginInfoSettings.getInstance().loginChannel.read()
            if (config.loginChannelType == loginChannel) {
                return config
            }
        }
        return null
    }

    fun loginByInfo(thirdLoginUrsAccountInfo: ThirdLoginUrsAccountInfo, urSdkHelper: UrsLoginManager, context: Context, cbgLoginCallback: URSdkHelper.BoolCallback, onLoginListener: LoginCallback) {
        LogHelper.h("ThirdLogin", "loginByInfo")
        urSdkHelper.bindThirdPartyAccount(thirdLoginUrsAccountInfo, ThirdLoginListener(cbgLoginCallback, onLoginListener, context, thirdLoginUrsAccountInfo))
    }


    /**
     * Unlike loginByInfo, this builds its own UrsLoginManager from the activity. The listener gets
     * the application context for its toast rather than the activity.
     */
    fun loginByToken(thirdLoginUrsAccountInfo: ThirdLoginUrsAccountInfo, activity: Activity, cbgLoginCallback: URSdkHelper.BoolCallback) {
        val context = CbgApp.getContext()
        LogHelper.h("ThirdLogin", "loginByToken")
        UrsLoginManager(activity).bindThirdPartyAccount(thirdLoginUrsAccountInfo, TokenLoginListener(context, cbgLoginCallback, thirdLoginUrsAccountInfo))
    }

    val defaultLoginChannelConfig: ThirdAccountLoginChannelConfig?
        get() = findLoginChannelConfig()

    /**
     * loginChannelType is matched against the loginChannel setting, and loginChannelIconUrl is the
     * value applyLoginInfo copies into info.iconUrl.
     */
    data class ThirdAccountLoginChannelConfig(val loginChannelType: String, val loginChannelName: String, val loginChannelIconUrl: String)
}
