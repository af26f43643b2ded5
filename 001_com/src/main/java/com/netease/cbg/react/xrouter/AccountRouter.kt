/*
 * Registers two routes for the React Native side. One builds a JSON snapshot of the saved
 * accounts, the selected server and the current login, and passes it to the callback. The other
 * applies a keyed change posted from the script to the account stores, the login state, the server
 * selection or the role. The snapshot is assembled in a fixed order, because the final
 * game-channel step reads the "account_list" and "login_info" keys written by earlier steps. Each
 * change handler reads its payload from the "value" object in passObj and does nothing when the
 * fields it needs are missing.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Server
import com.netease.cbg.module.login.third.ThirdLoginHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.setting.LoginInfoSettings
import com.netease.cbg.urssdk.UrsAccountManager
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo
import com.netease.cbg.urssdk.model.UrsAccountInfo
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.model.LoginRole
import com.netease.xyqcbg.model.Role
import org.json.JSONArray
import org.json.JSONObject

class AccountRouter: RouterDispatcher() {

    init {

        this.addSimpleNode(
            "android_rn/get_upgrade_data",
            object : RouteRequestHandler {
                override fun dispatch(dispatchInfo: DispatchInfo) {
                    val upgradeData = JSONObject()
                    val factory = ProductFactory.getCurrent()
                    if (factory != null) {
                        upgradeData.put("product", factory.productKey)
                    }
                    // These calls must run before the game-channel block below, which reads the
                    // keys they write.
                    putAccountList(upgradeData, dispatchInfo)
                    putServerInfo(upgradeData)
                    putLoginInfo(upgradeData)
                    // On game channels with no saved accounts, report the current login as the only account
                    if (ChannelConfig.getInstance().isGameChannel) {
                        // The array is absent when getAllAccounts returned null. When there is no
                        // URS account, "login_info" holds an empty string and optJSONObject
                        // returns null. In either case the fallback is skipped.
                        val accountDataArray = upgradeData.optJSONArray("account_list")
                        val loginInfoData = upgradeData.optJSONObject("login_info")
                        if (accountDataArray != null && accountDataArray.length() == 0 && loginInfoData != null) {
                            // The array stores the same object that sits under "login_info", so
                            // the product key shows up in both places.
                            loginInfoData.put("product", ProductFactory.getCurrent()?.productKey ?: "")
                            accountDataArray.put(loginInfoData)
                        }
                    }
                    // With no callback, the snapshot is built and then dropped.
                    if (dispatchInfo.callback != null) {
                        dispatchInfo.callback.invoke(upgradeData)
                    }
                }
            }
        )
        this.addSimpleNode(
            "android_rn/sync_react_data",
            object: RouteRequestHandler {
                override fun dispatch(dispatchInfo: DispatchInfo) {
                    // Handle the sync on the main thread
                    ThreadUtils.getMainHandler().post {
                        try {
                            // Any exception from a handler, such as a parse failure in fromJson,
                            // is reported and swallowed, so it does not escape the posted
                            // runnable.
                            dispatchKey(dispatchInfo)
                        } catch (e: java.lang.Exception) {
                            CrashReportManager.reportException(e)
                        }
                    }
                }
            }
        )
    }

    /**
     * The first matching branch wins, and accountType is checked before loginChannelType. So
     * {"accountType":"EMAIL","loginChannelType":"qq"} removes a URS account by its account name.
     * The third-party branches also need a current product. A missing value or an unmatched type
     * does nothing.
     */
    private fun deleteAccount(dispatchInfo: DispatchInfo) {
        val value: JSONObject? = dispatchInfo.passObj.optJSONObject("value")
        // A missing field gives "" from optString, and a null value gives null from value?. Both
        // compare false.
        val urs_normal = "MOBILE" == value?.optString("accountType") || "EMAIL" == value?.optString("accountType")
        val urs_third = "steam" == value?.optString("loginChannelType") || "epic" == value?.optString("loginChannelType")
        val updat_third = "qq" == value?.optString("loginChannelType")
                || "weibo" == value?.optString("loginChannelType")
                || "weixin" == value?.optString("loginChannelType")
        if (value != null && urs_normal) {
            val account: UrsAccountInfo = JsonBundleUtils.fromJson(value.toString(), UrsAccountInfo::class.java)
            UrsAccountManager.getInstance(dispatchInfo.context).removeAccount(account.account)
        } else if (value != null && urs_third && ProductFactory.getCurrent() != null) {
            val thirdLoginInfo: ThirdLoginUrsAccountInfo = JsonBundleUtils.fromJson(value.toString(), ThirdLoginUrsAccountInfo::class.java)
            ThirdLoginHelper.deleteThirdLoginInfo(ProductFactory.getCurrent()!!, thirdLoginInfo)
        } else if (value != null && updat_third && ProductFactory.getCurrent() != null) {
            val thirdLoginInfo: ThirdLoginUrsAccountInfo = JsonBundleUtils.fromJson(value.toString(), ThirdLoginUrsAccountInfo::class.java)
            ThirdLoginHelper.deleteThirdLoginInfo(ProductFactory.getCurrent()!!, thirdLoginInfo)
        }
    }

    /**
     * Uses the same branch selection as deleteAccount, but stores the parsed account instead of
     * removing it.
     */
    private fun addAccount(dispatchInfo: DispatchInfo) {
        val value: JSONObject? = dispatchInfo.passObj.optJSONObject("value")
        val urs_normal = "MOBILE" == value?.optString("accountType") || "EMAIL" == value?.optString("accountType")
        val urs_third = "steam" == value?.optString("loginChannelType") || "epic" == value?.optString("loginChannelType")
        val updat_third = "qq" == value?.optString("loginChannelType")
                 || "weibo" == value?.optString("loginChannelType")
                 || "weixin" == value?.optString("loginChannelType")
        if (value != null && urs_normal) {
            val account: UrsAccountInfo = JsonBundleUtils.fromJson(value.toString(), UrsAccountInfo::class.java)
            UrsAccountManager.getInstance(dispatchInfo.context).saveAccount(account)
        } else if (value != null && urs_third && ProductFactory.getCurrent() != null) {
            val thirdLoginInfo: ThirdLoginUrsAccountInfo = JsonBundleUtils.fromJson(value.toString(), ThirdLoginUrsAccountInfo::class.java)
            ThirdLoginHelper.saveThirdLoginInfo(ProductFactory.getCurrent()!!, thirdLoginInfo)
        } else if (value != null && updat_third && ProductFactory.getCurrent() != null) {
            val thirdLoginInfo: ThirdLoginUrsAccountInfo = JsonBundleUtils.fromJson(value.toString(), ThirdLoginUrsAccountInfo::class.java)
            ThirdLoginHelper.saveThirdLoginInfo(ProductFactory.getCurrent()!!, thirdLoginInfo)
        }
    }

    /**
     * Acts only when the current product is xyq. The role's ursAccount is set to the current
     * display name, and its server is looked up in orderStore by areaid and serverid. If no server
     * is found, the role is not switched.
     */
    private fun selectRole(dispatchInfo: DispatchInfo) {
        if (ProductFactory.getCurrent()?.isXyq?:false) {
            val factory: ProductFactory? = ProductFactory.getCurrent()
            if (factory != null) {
                val value: JSONObject? = dispatchInfo.passObj.optJSONObject("value")
                if (value != null) {
                    val role: Role = JsonBundleUtils.fromJson(value.toString(), Role::class.java)
                    role.ursAccount = LoginInformation.getInstance().displayName
                    val server: Server? = factory.orderStore.findServer(role.areaid, role.serverid)
                    if (server != null) {
                        val loginRole: LoginRole = LoginRole(role, server)
                        LoginInformation.getInstance().switchToRole(
                            dispatchInfo.context,
                            "",
                            loginRole,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * If "value" exists but has no "urs_account", optString returns "", so the login is still
     * applied with an empty account. On game channels, the channel from the response is saved as
     * well.
     */
    private fun ursSdkLogin(dispatchInfo: DispatchInfo) {
        val value: JSONObject? = dispatchInfo.passObj?.optJSONObject("value")?.optJSONObject("response")
        val ursAccount: String? = dispatchInfo.passObj?.optJSONObject("value")?.optString("urs_account")
        if (value != null && ursAccount != null) {
            LoginInformation.getInstance().applyLoginResult(value, false, ursAccount)
            val product = ProductFactory.getCurrent()
            if (product != null) {
                AppSettings.getInstance().addRecentLoginGame(product.productKey)
                if (ChannelConfig.getInstance().isGameChannel) {
                    AppSettings.getInstance().currentLoginGame.write(product.productKey)
                    // putLoginInfo later reads this as "account_type" on game channels.
                    product.serverInfoStore.lastUserChannel.write(value.optString("login_channel"))
                }
            }
        }
    }

    /**
     * Uses the product named in the payload rather than the current one. A null or missing
     * serverid, or no "server" object, sets the selection to unlimited. For example,
     * {"product":"p","server":{"serverid":null}} makes product p unlimited. An id that is not in
     * productRegistry leaves the selection unchanged.
     */
    private fun selectServer(dispatchInfo: DispatchInfo) {
        val value: JSONObject? = dispatchInfo.passObj?.optJSONObject("value")
        if (value != null) {
            val factory: ProductFactory? = ProductFactory.getOrCreateFactory(value.optString("product"))
            if (factory != null) {
                val serverValue: JSONObject? = value.optJSONObject("server")
                if (serverValue != null) {
                    if (serverValue.isNull("serverid")) {
                        factory.serverInfoStore.setServerUnlimited()
                    } else {
                        val server:Server? = factory.productRegistry.findServerById(serverValue.optInt("serverid"))
                        if (server != null) {
                            factory.serverInfoStore.saveSelectedServer(server)
                        }
                    }
                } else {
                    factory.serverInfoStore.setServerUnlimited()
                }
            }
        }
    }

    /**
     * The account type follows a fixed priority: "mobile", then the saved login channel when
     * third-party login is active, then the last user channel on game channels, then "normal".
     * Without a URS account, "login_info" is written as an empty string instead of an object.
     */
    fun putLoginInfo(upgradeData: JSONObject) {
            if (LoginInformation.getInstance().hasUrsAccount()) {
                val loginInfoData = JSONObject()
                if (LoginInformation.getInstance().isMobileAccount) {
                    loginInfoData.put("account_type", "mobile")
                } else if (LoginInformation.getInstance().isThirdLoginActive) {
                    if (LoginInformation.getInstance().isHighPermissionThirdLogin) {
                        loginInfoData.put("account_type", LoginInfoSettings.getInstance().loginChannel.read())
                    } else {
                        loginInfoData.put("account_type", LoginInfoSettings.getInstance().loginChannel.read())
                    }
                } else if (ChannelConfig.getInstance().isGameChannel) {
                    loginInfoData.put("account_type", ProductFactory.getCurrent()?.serverInfoStore?.lastUserChannel?.read() ?: "")
                } else {
                    loginInfoData.put("account_type", "normal")
                }
                loginInfoData.put("display_name", LoginInformation.getInstance().displayName)
                loginInfoData.put("raw_urs", LoginInformation.getInstance().rawUrs)
                val product = ProductFactory.getCurrent()
                // Only for xyq with a current role. currentRoleJson holds "role" and "server" side
                // by side, and the server is copied into the role. If "role" is absent, the put
                // receives null and org.json writes no "role" key.
                if (product?.isXyq?:false && LoginInformation.getInstance().hasCurrentRole()) {
                    val role = JSONObject(LoginInformation.getInstance().currentRoleJson)
                    role.optJSONObject("role")?.put("server", role.opt("server"))
                    role.optJSONObject("role")?.put("display_name", LoginInformation.getInstance().displayName)
                    role.optJSONObject("role")?.put("urs", LoginInformation.getInstance().displayName)
                    role.optJSONObject("role")?.put("raw_urs", LoginInformation.getInstance().rawUrs)
                    loginInfoData.put("role", role.optJSONObject("role"))
                }
                upgradeData.put("login_info", loginInfoData)
            } else {
                upgradeData.put("login_info", "")
            }
    }

    fun putAccountList(upgradeData: JSONObject, dispatchInfo: DispatchInfo) {
        // When the list is null, neither "account_list" nor "is_user_login" is written.
        val list = UrsAccountManager.getInstance(dispatchInfo.context).getAllAccounts(3)
        if (list != null) {
            // The list is serialized to a JSON string and parsed back into a JSONArray.
            upgradeData.put("account_list", JSONArray(JsonBundleUtils.toJson(list)));
            upgradeData.put("is_user_login",  LoginInformation.getInstance().isLoggedIn);
        }
    }

    fun putServerInfo(upgradeData: JSONObject) {
        val factory = ProductFactory.getCurrent()
        // Written only for products with areas, or for xyq. With no selected server, "server_info"
        // is an empty object.
        if (factory != null && (!factory.productConfig.isNoArea || factory.isXyq)) {
            var serverInfoData = JSONObject()
            val server = factory.serverInfoStore.selectedServer
            if (server != null) {
                // The server is stored as a JSON string, not as a nested object.
                serverInfoData.put("server", JsonBundleUtils.toJson(server))
                serverInfoData.put("product", factory.productKey)
            }
            upgradeData.put("server_info", serverInfoData)
        }
    }

    fun dispatchKey(dispatchInfo: DispatchInfo) {
        // Only the five listed keys do anything. A missing or unknown key is ignored.
        if ("add_account" == dispatchInfo.passObj.opt("key")) {
            addAccount(dispatchInfo)
        } else if ("delete_account" == dispatchInfo.passObj.opt("key")) {
            deleteAccount(dispatchInfo)
        } else if ("select_server" == dispatchInfo.passObj.opt("key")) {
            selectServer(dispatchInfo)
        } else if ("urs_sdk_login" == dispatchInfo.passObj.opt("key")) {
            ursSdkLogin(dispatchInfo)
        } else if ("select_role" == dispatchInfo.passObj.opt("key")) {
            selectRole(dispatchInfo)
        }
    }
}
