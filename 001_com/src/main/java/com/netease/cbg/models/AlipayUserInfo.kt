/*
 * Holds four nullable identity and account strings and carries them across Parcel boundaries.
 * writeToParcel writes the fields in constructor order, and Creator.createFromParcel reads them
 * back in that same order, so the two must change together. Both of them, like newArray, first let
 * ThunderUtil take the call when the companion's thunder is set.
 */
package com.netease.cbg.models

import android.os.Parcel
import android.os.Parcelable
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.json.CbgKeep

@CbgKeep
class AlipayUserInfo(
        val id_card_name: String?,
        val id_card_no: String?,
        val alipay_account: String?,
        val mobile: String?
) : Parcelable {
    /**
     * Describe the kinds of special objects contained in this Parcelable 's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int {
        // No file descriptors or other special objects are written, so no flag bits are set.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param out  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (thunder != null) {
            val thunderParams = arrayOf(out, flags)
            val thunderTypes = arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType)
            val thunderTarget: Any? = this
            if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5718)) {
                ThunderUtil.dropVoid(thunderParams, thunderTypes, thunderTarget, thunder, false, 5718)
                return
            }
        }
        ThunderUtil.canTrace(5718)
        // A null field is written as a null string and comes back as null from readString.
        out.apply {
            writeString(id_card_name)
            writeString(id_card_no)
            writeString(alipay_account)
            writeString(mobile)
        }
    }

    /**
     * This is a nested class, so it reads the same companion thunder as the outer class.
     */
    class Creator : Parcelable.Creator<AlipayUserInfo> {
        override fun createFromParcel(parcel: Parcel): AlipayUserInfo {
            if (thunder != null) {
                val thunderParams = arrayOf(parcel)
                val thunderTypes = arrayOf<Class<*>?>(Parcel::class.java)
                val thunderTarget: Any? = this
                if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5683)) {
                    return ThunderUtil.drop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5683) as AlipayUserInfo
                }
            }
            ThunderUtil.canTrace(5683)
            // Arguments are read in writeToParcel order: id_card_name, id_card_no, alipay_account,
            // mobile. Swapping the order on either side shifts every value.
            return AlipayUserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AlipayUserInfo?> {
            if (thunder != null) {
                val thunderParams = arrayOf(size)
                val thunderTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                val thunderTarget: Any? = this
                if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5682)) {
                    return ThunderUtil.drop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5682) as Array<AlipayUserInfo?>
                }
            }
            ThunderUtil.canTrace(5682)
            // Returns an array of size null slots for the caller to fill.
            return arrayOfNulls(size)
        }
    }

    companion object {
        var thunder: Thunder? = null

        @JvmField
        val CREATOR: Parcelable.Creator<AlipayUserInfo> = Creator()
    }
}
