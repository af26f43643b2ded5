/*
 * Holds one game friend's name, icon, login value, uid and optional hostnum. Its equals and
 * hashCode compare every field, so two entries are equal only when all five match.
 */
package com.netease.cbg.activities

import com.netease.cbgbase.utils.json.CbgKeep

@CbgKeep
data class XyqGameFriendInfo(
    val name: String,
    val icon: String,
    val login: Int,
    val uid: String,
    val hostnum: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is XyqGameFriendInfo) {
            return false
        }
        val that = other
        if (name != that.name) return false
        if (icon != that.icon) return false
        if (login != that.login) return false
        if (uid != that.uid) return false
        return if (hostnum != that.hostnum) false else true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + uid.hashCode()
        // A null hostnum hashes as 0, so two entries that both lack it still compare equal and
        // hash alike.
        result = 31 * result + (hostnum?.hashCode() ?: 0)
        return result
    }
}
