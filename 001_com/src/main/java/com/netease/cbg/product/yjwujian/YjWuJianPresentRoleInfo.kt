/*
 * Holds a chosen present-receiver role (id, nickname, server id and channel) as a Parcelable
 * SelectedInfo. writeToParcel writes the four fields in a fixed order, and
 * ParcelCreator.createFromParcel reads them back in that same order, so the two must change
 * together. isAppendParams and isOwn both always return false. Every method except
 * describeContents first checks the static thunder and lets ThunderUtil handle the call when
 * canDrop accepts it.
 */
package com.netease.cbg.product.yjwujian

import android.os.Parcel
import android.os.Parcelable
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.account.SelectedInfo
import com.netease.cbgbase.utils.json.CbgKeep

@CbgKeep
class YjWuJianPresentRoleInfo(
    val roleId: String,
    val nickname: String,
    val serverId: Int,
    val channel: String,
) : SelectedInfo() {
    /**
     * 0 marks that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        thunder?.run {
            if (ThunderUtil.canDrop(
                    arrayOf(out, flags),
                    arrayOf(Parcel::class.java, Int::class.java),
                    this@YjWuJianPresentRoleInfo,
                    thunder,
                    false,
                    10607
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(out, flags),
                    arrayOf(Parcel::class.java, Int::class.java),
                    this@YjWuJianPresentRoleInfo,
                    thunder,
                    false,
                    10607
                )
                return
            }
        }
        ThunderUtil.canTrace(10607)
        // The order here is roleId, nickname, serverId, channel. createFromParcel must read in
        // exactly this order, or fields would get shifted values.
        out.writeString(roleId)
        out.writeString(nickname)
        out.writeInt(serverId)
        out.writeString(channel)
    }

    override fun isAppendParams(): Boolean {
        return false
    }

    override fun isOwn(): Boolean {
        return false
    }

    companion object {

        @JvmField
        var thunder: Thunder? = null

        @JvmField
        val CREATOR: Parcelable.Creator<YjWuJianPresentRoleInfo> = ParcelCreator()

    }

    class ParcelCreator : Parcelable.Creator<YjWuJianPresentRoleInfo> {
        override fun createFromParcel(parcel: Parcel): YjWuJianPresentRoleInfo {
            thunder?.run {
                if (ThunderUtil.canDrop(
                        arrayOf(parcel),
                        arrayOf(Parcel::class.java),
                        this@ParcelCreator,
                        thunder,
                        false,
                        10634
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOf(parcel),
                        arrayOf(Parcel::class.java),
                        this@ParcelCreator,
                        thunder,
                        false,
                        10634
                    ) as YjWuJianPresentRoleInfo
                }
            }
            ThunderUtil.canTrace(10634)
            // Named arguments here still read strictly in written order: string, string, int,
            // string.
            return YjWuJianPresentRoleInfo(
                roleId = parcel.readString(),
                nickname = parcel.readString(),
                serverId = parcel.readInt(),
                channel = parcel.readString()
            )
        }

        /**
         * Returns an array of size nulls, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<YjWuJianPresentRoleInfo?> {
            thunder?.run {
                if (ThunderUtil.canDrop(
                        arrayOf(size),
                        arrayOf(Int::class.java),
                        this@ParcelCreator,
                        thunder,
                        false,
                        10633
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOf(size),
                        arrayOf(Int::class.java),
                        this@ParcelCreator,
                        thunder,
                        false,
                        10633
                    ) as Array<YjWuJianPresentRoleInfo?>
                }
            }
            ThunderUtil.canTrace(10633)
            return arrayOfNulls(size)
        }

    }

}
