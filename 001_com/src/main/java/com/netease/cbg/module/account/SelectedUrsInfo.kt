/*
 * Describes a selection made by account only, holding just the urs string, and passes it as a
 * Parcelable whose parcel carries that single string. isOwn compares urs with the current display
 * name from LoginInformation, and isAppendParams returns its negation. As a result, extra
 * parameters are appended exactly when the account is someone else's. Each method first lets its
 * class's thunder replace its result through ThunderUtil.
 */
package com.netease.cbg.module.account

import android.os.Parcel
import android.os.Parcelable
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

internal class SelectedUrsInfo(val urs: String) : SelectedInfo() {
    override fun isAppendParams(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 10249)) return (ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 10249) as Boolean)
        ThunderUtil.canTrace(10249)
        // Calls isOwn rather than repeating the comparison, so an intercepted isOwn result also
        // flips this one.
        return !isOwn()
    }

    override fun isOwn(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 10248)) return (ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 10248) as Boolean)
        ThunderUtil.canTrace(10248)
        return urs == LoginInformation.getCurrentDisplayName()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(out, flags), arrayOf<Class<*>>(Parcel::class.java, Int::class.java), this, thunder, false, 10250)) run {
            ThunderUtil.dropVoid(arrayOf<Any?>(out, flags), arrayOf<Class<*>>(Parcel::class.java, Int::class.java), this, thunder, false, 10250)
            return
        } else ThunderUtil.canTrace(10250)
        // Only urs is written; UrsInfoCreator reads it back with a single readString.
        out.writeString(urs)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Exposed as a static CREATOR field so Android can rebuild the object from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedUrsInfo> = UrsInfoCreator()
    }

    class UrsInfoCreator : Parcelable.Creator<SelectedUrsInfo> {
        override fun createFromParcel(parcel: Parcel): SelectedUrsInfo {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(parcel), arrayOf<Class<*>>(Parcel::class.java), this, thunder, false, 10202)) return (ThunderUtil.drop(arrayOf<Any?>(parcel), arrayOf<Class<*>>(Parcel::class.java), this, thunder, false, 10202) as SelectedUrsInfo)
            ThunderUtil.canTrace(10202)
            return parcel.run {
                SelectedUrsInfo(parcel.readString())
            }
        }

        override fun newArray(size: Int): Array<SelectedUrsInfo?> {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(size), arrayOf<Class<*>>(Int::class.java), this, thunder, false, 10201)) return (ThunderUtil.drop(arrayOf<Any?>(size), arrayOf<Class<*>>(Int::class.java), this, thunder, false, 10201) as Array<SelectedUrsInfo?>)
            ThunderUtil.canTrace(10201)
            // Returns a slot array filled with nulls.
            return arrayOfNulls(size)
        }

        companion object {
            /**
             * Separate from SelectedUrsInfo's thunder; it governs only the two creator methods.
             */
            @JvmField
            var thunder: Thunder? = null
        }
    }
}
