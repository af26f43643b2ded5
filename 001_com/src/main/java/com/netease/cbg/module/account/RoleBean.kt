/*
 * Holds one game role as Gson reads and writes it, with JSON keys mapped by SerializedName and
 * some fields accepting two input keys. equals compares all eight properties and hashCode folds
 * the same eight, so equal beans hash alike. RecentRoleHistory stores lists of these beans but
 * deduplicates them by roleId only. Before doing their own work, equals and hashCode consult the
 * companion's thunder through ThunderUtil.
 */
package com.netease.cbg.module.account

import com.google.gson.annotations.SerializedName
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class RoleBean {
    /**
     * Gson reads either "name" or "nickname" into this field but writes it as "name".
     */
    @SerializedName(value = "name", alternate = ["nickname"])
    var name: String? = null

    @SerializedName("icon")
    var avatarUrl: String? = null

    /**
     * Reads "uid" or "roleid". RecentRoleHistory treats this value as the identity of a history
     * entry.
     */
    @SerializedName(value = "uid", alternate = ["roleid"])
    var roleId: String? = null

    /**
     * Kept as the raw integer from the "login" key; it stays 0 when the key is absent.
     */
    @SerializedName("login")
    var isOnline: Int = 0

    @SerializedName("urs")
    var urs: String? = null

    @SerializedName("server_id")
    var serverId: Int = 0

    @SerializedName("server_name")
    var serverName: String? = null

    @SerializedName("area_name")
    var areaName: String? = null

    /**
     * Two beans are equal only when all eight properties match, with null equal to null for the
     * string properties.
     */
    override fun equals(other: Any?): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(other), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 10228)) return (ThunderUtil.drop(arrayOf<Any?>(other), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 10228) as Boolean)
        ThunderUtil.canTrace(10228)
        if (this === other) return true
        if (other !is RoleBean) return false
        if (name != other.name) return false
        if (avatarUrl != other.avatarUrl) return false
        if (roleId != other.roleId) return false
        if (isOnline != other.isOnline) return false
        if (urs != other.urs) return false
        if (serverId != other.serverId) return false
        if (serverName != other.serverName) return false
        if (areaName != other.areaName) return false
        return true
    }

    /**
     * Combines the same properties as equals using the usual 31 * result + next pattern. A null
     * serverName or areaName contributes 0.
     */
    override fun hashCode(): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 10227)) return (ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 10227) as Int)
        ThunderUtil.canTrace(10227)
        var result = name!!.hashCode()
        result = 31 * result + avatarUrl!!.hashCode()
        result = 31 * result + roleId!!.hashCode()
        result = 31 * result + isOnline.hashCode()
        result = 31 * result + urs!!.hashCode()
        result = 31 * result + serverId.hashCode()
        result = 31 * result + (serverName?.hashCode() ?: 0)
        result = 31 * result + (areaName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RoleBean(name=$name, avatarUrl=$avatarUrl, roleId=$roleId, isOnline=$isOnline, urs=$urs, serverid=$serverId, serverName=$serverName, areaName=$areaName)"
    }
    companion object {

        /**
         * Shared by every instance; equals and hashCode check it before computing their own
         * result.
         */
        @JvmField
        public var thunder: Thunder? = null

      }
}
