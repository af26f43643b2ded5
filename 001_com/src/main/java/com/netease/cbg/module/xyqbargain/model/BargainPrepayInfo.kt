/*
 * Holds the bargain prepay (deposit) state of one equip, filled from JSON by the @JsonKey names,
 * and passes it between Android components as a Parcelable. The parcel constructor and
 * writeToParcel share one fixed sequence of byte, long, int and string slots, so they must change
 * together. CREATOR rebuilds an object through that constructor. The other methods derive display
 * states and text from status, isAccepted, paidAmount and the pay method, and expose some fields
 * under other getter names.
 */
package com.netease.cbg.module.xyqbargain.model

import android.os.Parcel
import android.os.Parcelable

import json.JsonKey

/**
 * 删价预付信息
 */
class BargainPrepayInfo() : Parcelable {
    /**
     * As the companion named CREATOR, this object gives the class the static CREATOR field that
     * Parcelable requires, and statusNames here is one map shared by all instances.
     */
    companion object CREATOR : Parcelable.Creator<BargainPrepayInfo> {
        /**
         * Covers codes 0 to 7 only, and statusName looks status up in this map.
         */
        private val statusNames = mapOf(
            0 to "未付款", 1 to "待付尾款", 2 to "付款完成",
            3 to "违约待处理", 4 to "违约处理完成", 5 to "异常退款中",
            6 to "异常已完成退款", 7 to "已取消"
        )

        /**
         * The framework calls this when unparcelling, and the new object reads its fields in the
         * order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = BargainPrepayInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BargainPrepayInfo>(size)
    }

    // 有无进行中的删价预付定金订单
    @JsonKey("has_pending_bargain_prepay_order")
    var hasPendingBargainPrepayOrder: Boolean = false

    // 是否是定期付款
    @JsonKey("instalment_mode")
    var instalmentMode = 0

    // 是否只提供删价预付商品
    @JsonKey("only_prepay_bargain")
    var onlyPrepayBargain: Boolean = false

    // 是否可删价预付
    @JsonKey("is_avail")
    var isAvail: Boolean = false

    // 预付状态，取值见 statusNames
    @JsonKey("status")
    var status = -1

    // 预付单号
    @JsonKey("prepay_order_num")
    var prepayOrderNum = 0L

    // 删价预付的订单最高价格
    @JsonKey("prepay_order_max_price")
    var prepayOrderMaxPrice = 0L

    // 定金对应的删价价格
    @JsonKey("bargain_price")
    var bargainPrice = 0L

    // 是否存在已发起交易的删价预付单
    @JsonKey("has_started_order")
    var hasStartedOrder: Boolean = false

    // 交易是否被卖家接受（待付尾款状态）
    @JsonKey("is_accepted")
    var isAccepted: Boolean = false

    // 商品是否被其他符合条件的买家占用（待付尾款状态）
    @JsonKey("is_booking_by_other")
    var isBookingByOther: Boolean = false

    // 定金金额
    @JsonKey("deposit_amount")
    var depositAmount = 0L

    // 定金金额描述
    @JsonKey("deposit_amount_tips")
    var depositAmountTips: String? = ""

    // 定金子订单号
    @JsonKey("deposit_sub_order_id")
    var depositSubOrderId: String? = null

    // 尾款子订单号
    @JsonKey("final_pay_sub_order_id")
    var finalPaySubOrderId: String? = null

    // 需付尾款金额（付款完成）
    @JsonKey("final_pay_amount")
    var finalPayAmount = 0L

    // 尾款金额（待付尾款）
    @JsonKey("left_amount_fen")
    var leftAmountFen = 0L

    // 近期交易的 urs
    @JsonKey("recent_trade_urs")
    var recentTradeUrs: String? = null

    // 付款时间
    @JsonKey("deposit_order_pay_time")
    var depositOrderPayTime: String? = null

    // 用户支付的方式
    @JsonKey("deposit_order_pay_method")
    var depositOrderPayMethod = 0

    // 尾款用户支付方式
    @JsonKey("final_pay_pay_method")
    var finalPayPayMethod = 0

    // 提交到 epay 的订单号
    @JsonKey("orderid_to_epay")
    var orderidToEpay: String? = null

    // 尾款支付剩余倒计时
    @JsonKey("pay_remain_seconds")
    var payRemainSeconds: Long = 0

    // 卖方处理时间
    @JsonKey("seller_handle_remain_seconds")
    var sellerHandleRemainSeconds: Long = 0

    // 预付过期时间
    @JsonKey("expire_time")
    var expireTime: String? = null

    // 已付金额
    @JsonKey("paid_amount")
    var paidAmount = 0L

    // 用户是否取消交易
    @JsonKey("is_user_cancel")
    var isUserCancel: Boolean = false

    // 违约没收的收益金额
    @JsonKey("foreited_income")
    var foreitedIncome: Long = 0L

    // 是否开通自动补付
    @JsonKey("is_auto_pay")
    var isAutoPay: Boolean = false

    // 待支付的订单号（积分订单号优先）
    @JsonKey("order_ids")
    var orderIds: String? = null

    /**
     * Neither this field nor orderIds is written to the parcel, so both are null on an object
     * rebuilt from one.
     */
    @JsonKey("points_order_ids")
    var pointsOrderIds: String? = null

    /**
     * Reads must follow writeToParcel field for field, in the same order and types.
     * instalmentMode and expireTime are not parcelled, so they come back as 0 and null.
     * Any new field must go in at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        // Each boolean takes one byte, and any non-zero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        isAvail = parcel.readByte() != 0.toByte()
        prepayOrderNum = parcel.readLong()
        prepayOrderMaxPrice = parcel.readLong()
        bargainPrice = parcel.readLong()
        // status keeps its sign in the int slot, so a -1 written comes back as -1 and statusName
        // still yields null.
        status = parcel.readInt()
        isAccepted = parcel.readByte() != 0.toByte()
        isBookingByOther = parcel.readByte() != 0.toByte()
        depositAmount = parcel.readLong()
        // readString returns null for a string written as null, so the nullable fields keep null
        // rather than turning into empty strings.
        depositSubOrderId = parcel.readString()
        finalPaySubOrderId = parcel.readString()
        finalPayAmount = parcel.readLong()
        leftAmountFen = parcel.readLong()
        recentTradeUrs = parcel.readString()
        depositOrderPayTime = parcel.readString()
        orderidToEpay = parcel.readString()
        payRemainSeconds = parcel.readLong()
        depositOrderPayMethod = parcel.readInt()
        finalPayPayMethod = parcel.readInt()
        sellerHandleRemainSeconds = parcel.readLong()
        hasStartedOrder = parcel.readByte() != 0.toByte()
        isUserCancel = parcel.readByte() != 0.toByte()
        // depositAmountTips starts as an empty string but comes back null here if null was
        // written.
        depositAmountTips = parcel.readString()
        foreitedIncome = parcel.readLong()
        hasPendingBargainPrepayOrder = parcel.readByte() != 0.toByte()
        onlyPrepayBargain = parcel.readByte() != 0.toByte()
        isAutoPay = parcel.readByte() != 0.toByte()
        paidAmount = parcel.readLong()
    }

    /**
     * Only the value 1 counts as instalment mode, so 0 and any other code mean not instalment.
     */
    fun isInstalment() = instalmentMode == 1

    /**
     * True at status 1 while the seller has not accepted, and isPaid covers status 1 once
     * accepted, so for status 1 exactly one of the two holds.
     */
    fun isPendingAcceptance() = !isAccepted && status == 1

    /** The status's name (statusNames); null for the default -1. */
    fun statusName(): String? = statusNames[status]

    /** Nothing was paid, so a lapsed bargain has nothing to give back. */
    val isNoRefund: Boolean
        get() = paidAmount == 0L

    /** A prepay order of this equip has been started. */
    fun isActive() = hasStartedOrder

    /** The deposit is paid and the seller accepted: the balance is due. */
    fun isPaid() = status == 1 && isAccepted

    /** Another buyer holds the equip. */
    fun isReserved() = isBookingByOther

    /**
     * Pay methods 1 and 2 get a note that the channel fee is not included. Every other method,
     * including the default 0, gets an empty string, which depositPaidText reads as no note.
     */
    fun depositFeeNote(): String {
        return when (depositOrderPayMethod) {
            1, 2 -> "（不含微信/支付宝收取的通道费）"
            else -> ""
        }
    }

    // 已付定金 + 手续费文案
    fun depositPaidText(withNote: Boolean = true): String {
        // For example, pay method 2 with withNote true gives 已预付订金 followed by the fee note, while
        // method 0, or withNote false, gives just 已预付订金.
        val hasFeeNote = depositFeeNote().isNotEmpty()
        if (hasFeeNote && withNote) {
            return "已预付订金" + depositFeeNote()
        }
        return "已预付订金"
    }

    // The names that the order and bargain pages read these fields under.
    fun getDeposit() = depositAmount
    fun getAmount() = depositAmount
    fun getPrepayAmount() = depositAmount
    /**
     * Unlike the three names above, this one returns paidAmount, the amount already paid, not the
     * deposit.
     */
    fun getTotalAmount() = paidAmount
    fun getSubOrderId() = depositSubOrderId
    fun getOrderId() = orderidToEpay
    fun getBargainId() = prepayOrderNum
    fun getPayMethod() = depositOrderPayMethod
    /**
     * Gives the same text as depositPaidText, but the caller must pass withNote because no default
     * applies here.
     */
    fun getPrepayLabel(withNote: Boolean) = depositPaidText(withNote)
    fun isDepositBargainEnabled() = isAvail

    /**
     * Writes the slots in the order the parcel constructor reads them and leaves out
     * instalmentMode, expireTime, orderIds and pointsOrderIds.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isAvail) 1 else 0)
        parcel.writeLong(prepayOrderNum)
        parcel.writeLong(prepayOrderMaxPrice)
        parcel.writeLong(bargainPrice)
        parcel.writeInt(status)
        parcel.writeByte(if (isAccepted) 1 else 0)
        parcel.writeByte(if (isBookingByOther) 1 else 0)
        parcel.writeLong(depositAmount)
        parcel.writeString(depositSubOrderId)
        parcel.writeString(finalPaySubOrderId)
        parcel.writeLong(finalPayAmount)
        parcel.writeLong(leftAmountFen)
        parcel.writeString(recentTradeUrs)
        parcel.writeString(depositOrderPayTime)
        parcel.writeString(orderidToEpay)
        parcel.writeLong(payRemainSeconds)
        parcel.writeInt(depositOrderPayMethod)
        parcel.writeInt(finalPayPayMethod)
        parcel.writeLong(sellerHandleRemainSeconds)
        parcel.writeByte(if (hasStartedOrder) 1 else 0)
        parcel.writeByte(if (isUserCancel) 1 else 0)
        parcel.writeString(depositAmountTips)
        parcel.writeLong(foreitedIncome)
        parcel.writeByte(if (hasPendingBargainPrepayOrder) 1 else 0)
        parcel.writeByte(if (onlyPrepayBargain) 1 else 0)
        parcel.writeByte(if (isAutoPay) 1 else 0)
        parcel.writeLong(paidAmount)
    }

    override fun describeContents(): Int {
        return 0
    }
}
