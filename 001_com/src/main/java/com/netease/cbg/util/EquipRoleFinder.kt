/*
 * Chooses the role to use for an equip: the logged-in role when the product prefers it and that
 * role's server is the equip's server or in its cross-buy list, else a role fetched from
 * LoginInformation by product key and equip server. Callers pick the fetch with mode.
 */
package com.netease.cbg.util

import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Role

object EquipRoleFinder {
    fun findRole(productFactory: ProductFactory, equip: Equip, mode: Int): Role? {
        // Mode 0 with role-record lookup off returns null at once, even if the current role would
        // match.
        if (mode == 0 && !productFactory.productConfig.roleRecordLookup.isEnabled()) {
            return null
        }
        val currentRole = currentRole()
        if (productFactory.productConfig.preferCurrentRole.isEnabled() && currentRole != null) {
            if (currentRole.serverid == equip.serverid) {
                return currentRole
            }
            val crossBuyServerList = equip.cross_buy_serverid_list
            if (crossBuyServerList != null) {
                if (crossBuyServerList.contains(currentRole.serverid)) {
                    return currentRole
                }
            }
        }
        // Mode 0 reads a saved role record, 1 a cached role; any other mode gives null.
        return when (mode) {
            0 -> {
                LoginInformation.getInstance()
                    .getRoleRecord(productFactory.productKey, equip.serverid)
            }

            1 -> {
                LoginInformation.getInstance()
                    .getCachedRole(productFactory.productKey, equip.serverid)
            }

            else -> null
        }
    }

    /** The logged-in role of the current product, as a Role of this package. */
    private fun currentRole(): Role? {
        val loginRole = LoginInformation.getInstance().currentRole ?: return null
        return Role().apply {
            roleid = loginRole.role.roleid
            nickname = loginRole.role.nickname
            icon = loginRole.role.icon
            // Server fields come from the login server, not the role object.
            serverid = loginRole.server.serverid
            server_name = loginRole.server.server_name
            area_name = loginRole.server.area_name
        }
    }
}
