/*
 * Handles the get_params inner action, which answers a web page's request for app and session
 * values. execute fills one shared HashMap through the fill* helpers, each adding one group of
 * values such as login, user, page state, installed packages and versions. It then returns only
 * the keys the page listed in its "keys" JSON array, through the event's callBack and under the
 * page's cbg_callback name. Every method first offers the call to the Thunder hook and returns
 * early if ThunderUtil.canDrop accepts it.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.PushHelper
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.model.LoginRole
import message.bus.NotifyHelper
import org.json.JSONArray
import org.json.JSONObject
import app.setting2.ReactBundleSetting
import app.webhook.FullscreenWebHandler
import java.util.HashMap

class GetParamsAction : InnerAction("get_params", 20) {
    public override fun execute(context: Context, actionEvent: ActionEvent) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                49
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                49
            )
            return
        }
        // Server values and fillPageState are only added when the event has a ProductContext,
        // while the remaining helpers always run.
        ThunderUtil.canTrace(49)
        val productFactory = actionEvent.productFactory
        val hashMap = HashMap<String, Any>()
        val uritmp = Uri.parse(actionEvent.url)
        // The callback name comes from the full URL rather than actionEvent.uri, and without it no
        // reply is sent.
        val queryParameter = uritmp.getQueryParameter("cbg_callback")
        if (productFactory != null) {
            hashMap["serverid"] = productFactory.serverInfoStore.serverId
            hashMap["product_base_url"] = productFactory.productConfig.proxyApiUrl
            fillServerParams(productFactory, hashMap)
        }
        // Every helper writes into the same map, so a key written by a later helper replaces one
        // written earlier. For example, if CbgHttpRequest.commonParams held "serverid", it would
        // replace the value set above.
        fillLoginParams(hashMap, context, actionEvent)
        fillUserParams(hashMap)
        fillPageState(hashMap, productFactory)
        // The raw "keys" string is passed on so that package checks only run for keys the page
        // asked for.
        fillInstallParams(context, hashMap, uritmp.getQueryParameter("keys"))
        fillVersionParams(hashMap)
        try {
            // A reply needs both a callBack and a non-empty cbg_callback, and otherwise the
            // collected map is simply discarded.
            if (actionEvent.callBack != null && !TextUtils.isEmpty(queryParameter)) {
                val callbackJson = JSONObject()
                callbackJson.put("action", action)
                callbackJson.put("callback", queryParameter)
                // The reply is filtered by the requested keys. For keys ["serverid","foo"],
                // resultJson holds only serverid, and a key the map lacks is silently left out.
                val keysArray = JSONArray(uritmp.getQueryParameter("keys"))
                val resultJson = JSONObject()
                for (i in 0 until keysArray.length()) {
                    val string = keysArray.getString(i)
                    if (hashMap.containsKey(string)) {
                        resultJson.put(string, hashMap[string])
                    }
                }
                callbackJson.put("result", resultJson)
                actionEvent.callBack.onCallback(queryParameter, callbackJson)
            }
        } catch (e: Exception) {
            EventTracker.getInstance().trackException("WEB_VIEW_JS_ERROR", "" + EquipUtil.getExceptionInfo(e))
        }
    }

    /**
     * Adds two "1"/"0" flags taken from the product's configReady state and its
     * configLoader.supportVideoFeed(), and adds nothing when there is no ProductContext.
     */
    private fun fillPageState(hashMap: HashMap<String, Any>, productFactory: ProductContext?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(hashMap, productFactory),
                arrayOf<Class<*>>(HashMap::class.java, ProductContext::class.java),
                this,
                thunder,
                false,
                52
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(hashMap, productFactory),
                arrayOf<Class<*>>(HashMap::class.java, ProductContext::class.java),
                this,
                thunder,
                false,
                52
            )
            return
        }
        ThunderUtil.canTrace(52)
        if (productFactory == null) {
            return
        }
        hashMap["has_visited_idle_equip_page"] = if (productFactory.configReady) "1" else "0"
        hashMap["support_video_feed"] = if (!productFactory.configLoader.supportVideoFeed()) "0" else "1"
    }

    /**
     * Adds shared request and tracking parameters along with login, notification, environment and
     * push values. FullscreenWebHandler then adds its status values into the same map.
     */
    private fun fillLoginParams(hashMap: HashMap<String, Any>, context: Context, actionEvent: ActionEvent) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(hashMap, context, actionEvent),
                arrayOf<Class<*>>(HashMap::class.java, Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                54
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(hashMap, context, actionEvent),
                arrayOf<Class<*>>(HashMap::class.java, Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                54
            )
            return
        }
        ThunderUtil.canTrace(54)
        // The whole commonParams map is copied first, then the tracker's params, so a key present
        // in both ends up with the tracker's value.
        hashMap.putAll(CbgHttpRequest.commonParams)
        hashMap.putAll(EventTracker.getInstance().getAllParams())
        // display_name is set only when the user is logged in and the URS value is non-empty, and
        // otherwise the key is absent.
        if (LoginInformation.getInstance().isLoggedIn() && !LoginInformation.getLoginUrs().isNullOrEmpty()) {
            hashMap["display_name"] = LoginInformation.getLoginUrs()
        }
        hashMap["is_notification_open"] = NotifyHelper.isNotificationEnabled()
        // Only the origin of the API base URL is sent, as reduced by UrlUtils.getOrigin.
        hashMap["center_base_url"] =
            UrlUtils.getOrigin(GlobalManualCenterConfig.getInstance().networkClient.getApiBaseUrl())
        hashMap["is_test_env"] = GlobalManualCenterConfig.getInstance().testServerFlag.isEnabled()
        hashMap["device_token"] = PushHelper.getDeviceToken()
        FullscreenWebHandler.fillStatusParams(context, actionEvent, hashMap)
        // session_id is added only when the tracker has a session id and the stored touch
        // timestamp is positive. A timestamp of 1000 gives an expire_time of "1801000".
        if (!EventTracker.getInstance().getSessionId().isNullOrEmpty() && AppSettings.getInstance()
                .touchScreenTimeStamp
                .value().toLong() > 0
        ) {
            val sessionJson = JSONObject()
            sessionJson.put("", EventTracker.getInstance().getSessionId())
            // expire_time is 30 minutes after the stored timestamp
            sessionJson.put(
                "expire_time",
                (AppSettings.getInstance().touchScreenTimeStamp.value().toLong() + 1800000).toString()
            )
            // The value is a JSONObject rather than a string, so the reply nests it as an object.
            hashMap["session_id"] = sessionJson
        }
    }

    /**
     * Adds cbg_nickname and cbg_avatar from LoginInformation getters, and each falls back to an
     * empty string when its getter returns null or empty.
     */
    private fun fillUserParams(hashMap: HashMap<String, Any>) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(hashMap),
                arrayOf<Class<*>>(HashMap::class.java),
                this,
                thunder,
                false,
                53
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(hashMap),
                arrayOf<Class<*>>(HashMap::class.java),
                this,
                thunder,
                false,
                53
            )
            return
        }
        ThunderUtil.canTrace(53)
        hashMap["cbg_nickname"] = if (TextUtils.isEmpty(LoginInformation.getInstance().getSessionId())) "" else LoginInformation.getInstance().getSessionId()
        hashMap["cbg_avatar"] = if (TextUtils.isEmpty(LoginInformation.getInstance().getUrsToken())) "" else LoginInformation.getInstance().getUrsToken()
    }

    /**
     * Reports whether certain packages are installed, but only for keys the page requested. A null
     * or empty keys string adds nothing.
     */
    private fun fillInstallParams(context: Context, hashMap: HashMap<String, Any>, installApk: String?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(context, hashMap, installApk),
                arrayOf<Class<*>>(Context::class.java, HashMap::class.java, String::class.java),
                this,
                thunder,
                false,
                51
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(context, hashMap, installApk),
                arrayOf<Class<*>>(Context::class.java, HashMap::class.java, String::class.java),
                this,
                thunder,
                false,
                51
            )
            return
        }
        ThunderUtil.canTrace(51)
        if (installApk.isNullOrEmpty()) {
            return
        }
        // This is a plain substring test on the raw JSON text, so the key name only has to appear
        // somewhere in it.
        if (installApk.contains("is_mkey_install")) {
            hashMap["is_mkey_install"] =
                PackageIntentHelper.isPackageInstalled(context.applicationContext, "com.netease.mkey")
        }
        if (installApk.contains("is_gl_install")) {
            hashMap["is_gl_install"] =
                PackageIntentHelper.isPackageInstalled(context.applicationContext, "")
        }
    }

    /**
     * Adds the user's school and current role hostnum, and only for xyq products.
     */
    private fun fillServerParams(productFactory: ProductContext, hashMap: HashMap<String, Any>) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(productFactory, hashMap),
                arrayOf<Class<*>>(ProductContext::class.java, HashMap::class.java),
                this,
                thunder,
                false,
                55
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(productFactory, hashMap),
                arrayOf<Class<*>>(ProductContext::class.java, HashMap::class.java),
                this,
                thunder,
                false,
                55
            )
            return
        }
        ThunderUtil.canTrace(55)
        if (productFactory.isXyq) {
            // optString gives an empty string when the cached user JSON has no school.
            hashMap["school"] = productFactory.cacheSource.getUserJson().optString("school")
            val loginInformation = LoginInformation.getInstance()
            val hostnumKey = "hostnum"
            // Without a valid role for this product key, hostnum is left out entirely. With a
            // valid role whose hostnum is null, it is sent as an empty string.
            if (loginInformation.hasValidRole(productFactory.getProductKey())) {
                LogHelper.log(hostnumKey, "get hostnum params  = " + loginInformation.getCurrentRole()?.role?.hostnum)
                val loginRole: LoginRole? = loginInformation.getCurrentRole()
                hashMap[hostnumKey] = loginRole?.role?.hostnum ?: ""
            }
        }
    }

    /**
     * Adds the device model and the previous React bundle version name and code from
     * ReactBundleSetting.
     */
    private fun fillVersionParams(hashMap: HashMap<String, Any>) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(hashMap),
                arrayOf<Class<*>>(HashMap::class.java),
                this,
                thunder,
                false,
                50
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(hashMap),
                arrayOf<Class<*>>(HashMap::class.java),
                this,
                thunder,
                false,
                50
            )
            return
        }
        ThunderUtil.canTrace(50)
        hashMap["device_version"] = Build.MODEL
        hashMap["old_version_name"] = ReactBundleSetting.getInstance().oldVersionName.value()
        // Concatenating with "" turns the stored code into a string before it goes into the map.
        hashMap["old_version_code"] =
            "" + ReactBundleSetting.getInstance().oldVersionCode.value()
    }

    companion object {
        /**
         * While null, the canDrop/dropVoid branch at the top of every method is skipped.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
