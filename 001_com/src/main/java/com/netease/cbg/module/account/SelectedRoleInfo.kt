/*
 * Describes a selection made by picking a specific role, carrying its id, nickname, icon, account
 * (urs) and server, and passes it between Android components as a Parcelable. isAppendParams
 * compares it with the logged-in state from LoginInformation by role id, and isOwn compares it by
 * account. writeToParcel and RoleInfoCreator.createFromParcel must use the same field order. Each
 * method first lets its class's thunder replace its result through ThunderUtil.
 */
package com.netease.cbg.module.account

import android.os.Parcel
import android.os.Parcelable
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Server

class SelectedRoleInfo(val roleId: String?,
                       val nikeName: String?,
                       val icon: String?,
                       val urs: String?,
                       val server: Server?) : SelectedInfo() {
    override fun isAppendParams(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 10204)) return (ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 10204) as Boolean)
        ThunderUtil.canTrace(10204)
        // True when the current role's id differs from this one, which includes the case where no
        // role is current and roleId is non-null. It is false only when the ids match, including
        // when both are null.
        return LoginInformation.getInstance().currentRole?.role?.roleid != roleId
    }

    override fun isOwn(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 10203)) return (ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 10203) as Boolean)
        ThunderUtil.canTrace(10203)
        // Ownership is decided by account name, not by role, so any role under the logged-in
        // account counts as own.
        return urs == LoginInformation.getCurrentDisplayName()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(out, flags), arrayOf<Class<*>>(Parcel::class.java, Int::class.java), this, thunder, false, 10205)) run {
            ThunderUtil.dropVoid(arrayOf<Any?>(out, flags), arrayOf<Class<*>>(Parcel::class.java, Int::class.java), this, thunder, false, 10205)
            return
        } else ThunderUtil.canTrace(10205)
        // The write order is roleId, nikeName, icon, urs, server, and createFromParcel reads in
        // exactly this order. Adding or reordering a field must change both methods.
        out.run {
            writeString(roleId)
            writeString(nikeName)
            writeString(icon)
            writeString(urs)
            // server is written through its own Parcelable writer with the same flags.
            writeParcelable(server, flags)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        val CREATOR: Parcelable.Creator<SelectedRoleInfo> = RoleInfoCreator()
    }

    class RoleInfoCreator : Parcelable.Creator<SelectedRoleInfo> {
        override fun createFromParcel(parcel: Parcel): SelectedRoleInfo {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(parcel), arrayOf<Class<*>>(Parcel::class.java), this, thunder, false, 10263)) return (ThunderUtil.drop(arrayOf<Any?>(parcel), arrayOf<Class<*>>(Parcel::class.java), this, thunder, false, 10263) as SelectedRoleInfo)
            ThunderUtil.canTrace(10263)
            return parcel.run {
                // Each readString consumes the next written string, so the argument positions map
                // to roleId, nikeName, icon and urs. The Server is loaded with this class's class
                // loader.
                SelectedRoleInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable<Server>(SelectedRoleInfo::class.java.classLoader)
                )
            }
        }

        override fun newArray(size: Int): Array<SelectedRoleInfo?> {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(size), arrayOf<Class<*>>(Int::class.java), this, thunder, false, 10262)) return (ThunderUtil.drop(arrayOf<Any?>(size), arrayOf<Class<*>>(Int::class.java), this, thunder, false, 10262) as Array<SelectedRoleInfo?>)
            ThunderUtil.canTrace(10262)
            // Returns a slot array filled with nulls.
            return arrayOfNulls(size)
        }

        companion object {
            /**
             * This thunder belongs to the creator and is separate from SelectedRoleInfo's own.
             */
            @JvmField
            var thunder: Thunder? = null
        }
    }
}
