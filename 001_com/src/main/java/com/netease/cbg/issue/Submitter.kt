/*
 * Holds a submitter's mail, id, name and job name as a value whose equals, hashCode and toString
 * are written by hand. Each of these three methods first asks ThunderUtil.canDrop, using the
 * shared static thunder and its own constant, and returns the drop result when accepted.
 */
package com.netease.cbg.issue

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

data class Submitter(
        var mail: String,
        var id: Int,
        var name: String,
        var job_name: String = ""
) {

    override fun hashCode(): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 9638)) return (ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 9638) as Int).toInt()
        var result = mail.hashCode()
        // Folds fields with multiplier 31 and lets Int overflow wrap; a mail hash h gives 31*h +
        // id here.
        result = 31 * result + id
        result = 31 * result + name.hashCode()
        result = 31 * result + job_name.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Passes other with declared type Any, matching the equals signature.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(other), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 9639)) return (ThunderUtil.drop(arrayOf<Any?>(other), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 9639) as Boolean)
        if (this === other) return true
        if (other !is Submitter) return false
        if (mail != other.mail) return false
        if (id != other.id) return false
        if (name != other.name) return false
        // All four fields must match, so copies differing only in job_name are unequal.
        if (job_name != other.job_name) return false
        return true
    }

    override fun toString(): String {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 9637)) return (ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 9637) as String)
        return "Submitter(mail=$mail, id=$id, name=$name, job_name=$job_name)"
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
