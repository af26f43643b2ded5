/*
 * Sends user-setting requests (push settings, bind info and feedback) through the network client
 * held by GlobalManualCenterConfig rather than a product's own client. Each reply reaches the
 * caller only through its BaseHttpCallback. Every method runs behind the same static thunder
 * guard. suggest is the only method that builds its own parameters: it gathers device, product,
 * login and version details, then merges in the caller's map.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.UrlUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import app.setting2.ReactBundleSetting
import java.util.HashMap

object UserSettingApi {
    fun getUserPushSetting(responseHandler: BaseHttpCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(responseHandler), arrayOf<Class<*>>(BaseHttpCallback::class.java), this, thunder, false, 2738)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(responseHandler), arrayOf<Class<*>>(BaseHttpCallback::class.java), this, thunder, false, 2738)
            return
        }
        ThunderUtil.canTrace(2738)
        // Sent with a null parameter map, whereas getBindInfo passes an empty HashMap.
        GlobalManualCenterConfig.getInstance().networkClient.getApi("get_user_push_setting", null, responseHandler)
    }

    fun getBindInfo(responseHandler: BaseHttpCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(responseHandler), arrayOf<Class<*>>(BaseHttpCallback::class.java), this, thunder, false, 2736)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(responseHandler), arrayOf<Class<*>>(BaseHttpCallback::class.java), this, thunder, false, 2736)
            return
        }
        ThunderUtil.canTrace(2736)
        GlobalManualCenterConfig.getInstance().networkClient.getApi("wx/app_get_bind_info", HashMap(), responseHandler)
    }

    fun setUserPushSetting(map: HashMap<String, String>, responseHandler: BaseHttpCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(map, responseHandler), arrayOf<Class<*>>(HashMap::class.java, BaseHttpCallback::class.java), this, thunder, false, 2737)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(map, responseHandler), arrayOf<Class<*>>(HashMap::class.java, BaseHttpCallback::class.java), this, thunder, false, 2737)
            return
        }
        ThunderUtil.canTrace(2737)
        // The caller's map is sent as it is, so the caller decides which settings keys it holds.
        GlobalManualCenterConfig.getInstance().networkClient.getApi("set_user_push_setting", map, responseHandler)
    }

    /**
     * Builds the feedback parameters. type is fixed at 3, os_version and device_version come from
     * Build, product from productKey, and device_id from EquipUtil. productFactory is used only
     * for its key; the request itself goes through the global client.
     */
    fun suggest(context: Context, productFactory: ProductContext, params: HashMap<String, String>, responseHandler: BaseHttpCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory, params, responseHandler), arrayOf<Class<*>>(Context::class.java, ProductContext::class.java, HashMap::class.java, BaseHttpCallback::class.java), this, thunder, false, 2739)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context, productFactory, params, responseHandler), arrayOf<Class<*>>(Context::class.java, ProductContext::class.java, HashMap::class.java, BaseHttpCallback::class.java), this, thunder, false, 2739)
            return
        }
        ThunderUtil.canTrace(2739)
        val bundle = Bundle()
        bundle.putInt("type", 3)
        bundle.putString("os_version", Build.VERSION.RELEASE)
        bundle.putString("device_version", Build.MODEL)
        bundle.putString("product", productFactory.productKey)
        bundle.putString("device_id", EquipUtil.getDeviceIdLegacy(context))
        bundle.putInt("serverid", LoginInformation.getInstance().currentServerId)
        // roleid and urs are added only when a role is logged in. With no current role, both keys
        // are left out rather than sent empty.
        if (LoginInformation.getInstance().currentRole != null) {
            bundle.putString("roleid", LoginInformation.getInstance().currentRole!!.role.roleid)
            bundle.putString("urs", LoginInformation.getInstance().currentRole!!.role.urs)
        }
        bundle.putString("old_version_name", ReactBundleSetting.getInstance().oldVersionName.get())
        // Concatenating with an empty string turns the stored version code into text, so it is put
        // as a String like the other version field.
        bundle.putString("old_version_code", "" + ReactBundleSetting.getInstance().oldVersionCode.get())
        // The bundle is flattened to a string map and params is merged on top, so a caller key
        // wins. For example, passing type=5 sends 5 instead of 3.
        val map = UrlUtils.bundleToStringMap(bundle)
        map.putAll(params)
        GlobalManualCenterConfig.getInstance().networkClient.getApi("suggest", map, responseHandler)
    }

    @JvmField
    var thunder: Thunder? = null
}
