package com.netease.cbg.product.party

import android.os.Parcel
import android.os.Parcelable
import com.netease.cbg.module.account.SelectedInfo

/**
 * A receiver found by player number (nid) for a present: shown in the recent list, kept as JSON
 * by RecentReceiverStore and handed to the order as its chosen receiver.
 */
class PartyInventoryInfo(
    val nid: String,
    val nickname: String,
    val channel: String,
    val icon: String,
    val roleId: String,
) : SelectedInfo() {

    /** As with the game's other present receivers, the order adds no receiver params for it. */
    override fun isAppendParams(): Boolean = false

    override fun isOwn(): Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nid)
        out.writeString(nickname)
        out.writeString(channel)
        out.writeString(icon)
        out.writeString(roleId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartyInventoryInfo> = object : Parcelable.Creator<PartyInventoryInfo> {
            override fun createFromParcel(parcel: Parcel) = PartyInventoryInfo(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
            )

            override fun newArray(size: Int): Array<PartyInventoryInfo?> = arrayOfNulls(size)
        }
    }
}
