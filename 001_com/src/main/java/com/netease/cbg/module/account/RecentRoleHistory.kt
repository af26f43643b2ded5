/*
 * Keeps a short, most-recent-first history of roles that were looked up. The history is stored as
 * one JSON string in the server info store's recentlyFindRole entry. getRecentRoles parses that
 * string into a fresh mutable list, and saveRecentRole reads through it, edits that list and
 * writes the whole list back as JSON. Both methods first let ThunderUtil take over: when thunder
 * is set and canDrop agrees, the result of drop replaces the method body; otherwise canTrace is
 * called with the method's number.
 */
package com.netease.cbg.module.account

import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.JsonBundleUtils

object RecentRoleHistory {
    /**
     * Null by default; while it stays null, both methods run their own bodies.
     */
    @JvmField
    var thunder: Thunder? = null

    fun getRecentRoles(): MutableList<RoleBean> {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 10242)) return (ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 10242) as MutableList<RoleBean>)
        ThunderUtil.canTrace(10242)
        val tmp = ProductContext.getDefaultFactory().serverInfoStore.recentlyFindRole.getValue()
        // A missing or empty stored string yields a new empty list, so callers can add to the
        // result without a null check.
        return if (tmp.isNullOrEmpty()) {
            mutableListOf()
        } else {
            JsonBundleUtils.parseList(tmp, Array<RoleBean>::class.java)!!
        }
    }

    fun saveRecentRole(bean: RoleBean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(bean), arrayOf<Class<*>>(RoleBean::class.java), this, thunder, false, 10241)) run {
            ThunderUtil.dropVoid(arrayOf<Any?>(bean), arrayOf<Class<*>>(RoleBean::class.java), this, thunder, false, 10241)
            return
        } else ThunderUtil.canTrace(10241)
        val list = getRecentRoles()
        // Entries are matched by roleId alone, not by RoleBean.equals, so a role saved again with
        // a changed name or icon replaces its old entry instead of sitting beside it.
        val existRole = list.find { bean.roleId == it.roleId }
        if (existRole != null) {
            list.remove(existRole)
        }
        // The newest role goes first. With A..E stored, saving a new F gives F,A,B,C,D,E and the
        // size check drops E; saving C again gives C,A,B,D,E and nothing is dropped.
        list.add(0, bean)
        // Only one entry is removed per save, so the cap of five holds when the stored list
        // already has five or fewer.
        if (list.size > 5) {
            list.removeAt(list.lastIndex)
        }
        // The whole list overwrites the previous string, so the next getRecentRoles call sees this
        // order.
        ProductContext.getDefaultFactory().serverInfoStore.recentlyFindRole.setValue(JsonBundleUtils.toJson(list))
    }
}
