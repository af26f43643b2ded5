/*
 * Sends the role-selection login request with the server id, role, push device token and any
 * caller extras, then hands the result to the network client's callback.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.PushHelper
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.xyqcbg.model.Role
import com.netease.xyqcbg.net.BaseHttpCallback
import params.paramMap
import java.util.HashMap

object UserRoleApi {
    fun requestChooseRole(
        productFactory: ProductContext, serverId: Int, role: Role,
        extraParams: HashMap<String, String>? = null,
        responseHandler: BaseHttpCallback
    ) {
        val collectionParam = paramMap {
            add("obj_serverid", serverId.toString())
            add("roleid", role.roleid)
            if (role.is_fake_role) {
                add(
                    "is_fake_role_login",
                    "1"
                )
            }
            val deviceToken = PushHelper.getDeviceToken()
            // The device_token key is left out entirely when no push token is available, rather
            // than sent empty.
            deviceToken?.let { add("device_token", it) }
            addInt("device_type", 3)

        }
        // Merged after the built entries, so an extra with the same key replaces the built value.
        extraParams?.let { collectionParam.putAll(it) }

        productFactory.networkClient.getApi("login.py?act=chose_role", collectionParam, responseHandler)
    }

}
