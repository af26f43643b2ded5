/*
 * Keeps a most-recent-first history of role infos, stored as JSON in the server info store.
 * loadPresentRoles returns an empty list when nothing is stored; recordPresentRole loads the list,
 * puts the given role at the front, drops the last entry past five, and writes the list back.
 */
package com.netease.cbg.product.yjwujian

import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.utils.JsonBundleUtils

object YjWuJianPresentRoleHistory {
    fun loadPresentRoles(): MutableList<YjWuJianPresentRoleInfo> {
        val stored = ProductContext.getDefaultFactory().getServerInfoStore().yjWuJianStore.read()
        return if (stored.isNullOrEmpty()) {
            ArrayList()
        } else {
            JsonBundleUtils.parseList(
                stored,
                Array<YjWuJianPresentRoleInfo>::class.java
            )!!
        }
    }

    fun recordPresentRole(bean: YjWuJianPresentRoleInfo) {
        val list = loadPresentRoles()
        // Roles are matched by roleId, so a role recorded again moves to index 0 instead of
        // appearing twice.
        val info = list.firstOrNull { it.roleId == bean.roleId }
        if (info != null) {
            list.remove(info)
        }
        list.add(0, bean)
        if (list.size > 5) {
            list.removeAt(list.lastIndex)
        }
        ProductContext.getDefaultFactory().getServerInfoStore().yjWuJianStore.write(JsonBundleUtils.toJson(list))
    }
}
