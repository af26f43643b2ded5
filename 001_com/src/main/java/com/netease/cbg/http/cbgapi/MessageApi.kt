/*
 * Wraps message-setting and message-shielding server calls. Each function takes the network client
 * from the ProductContext and passes a path, whose act query names the action, to getApi. Results
 * reach the caller only through the given BaseHttpCallback, and nothing is returned or kept here.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.xyqcbg.net.BaseHttpCallback

object MessageApi {
    fun queryUrsPushPopupMsgSetting(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient
        // Reading the setting passes null parameters, while the other calls pass a map, even an
        // empty one.
        apiClient.getApi("app-api/message.py?act=get_urs_push_popup_msg_setting", null, responseHandler)
    }

    fun setUrsPushPopupMsgSetting(productFactory: ProductContext, params: HashMap<String, String>, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient
        apiClient.getApi("app-api/message.py?act=set_urs_push_popup_msg_setting", params, responseHandler)
    }

    fun shieldIdleEquipMsg(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient
        apiClient.getApi("app-api/user_info.py?act=shield_idle_equip_msg", HashMap(), responseHandler)
    }

    fun shieldMsgByType(productFactory: ProductContext, type: Int, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient
        // Xyq products use the user_info.py action and every other product uses the cgi path. For
        // example, type 3 is sent as msg_type "3".
        val path = if (productFactory.isXyq) "app-api/user_info.py?act=shield_msg_by_type" else "cgi/api/shield_msg_by_type"
        apiClient.getApi(path, HashMap<String, String>().also {
            it["msg_type"] = type.toString()
        }, responseHandler)
    }

    fun unshieldMsgByType(productFactory: ProductContext, type: Int, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient
        // Unlike shieldMsgByType, this always uses the cgi path, whatever the product.
        apiClient.getApi("cgi/api/unshield_msg_by_type", HashMap<String, String>().also {
            it["msg_type"] = type.toString()
        }, responseHandler)
    }
}
