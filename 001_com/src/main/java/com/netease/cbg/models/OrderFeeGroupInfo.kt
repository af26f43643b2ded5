/*
 * Groups OrderFeeInfo entries under a key and name and derives price totals and a tag string from
 * feeInfoList. Each total is recomputed from the list on every call, so nothing is cached and
 * changes to the list show at once. Every method and the list setter first check the thunder hook.
 * When it is set and ThunderUtil.canDrop accepts the call, the value from drop (or dropVoid for
 * the setter) is used and the body is skipped. The companion extension turns a flat fee list into
 * one single-entry group per fee.
 */
package com.netease.cbg.models

import android.text.TextUtils
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class OrderFeeGroupInfo(
    var key: String?,
    var name: String?
) {
    /**
     * When dropVoid takes an assignment, the field keeps its old list. Calling add on the list
     * bypasses this setter and its hook entirely.
     */
    var feeInfoList: ArrayList<OrderFeeInfo> = ArrayList()
        set(value) {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(value),
                        arrayOf<Class<*>>(ArrayList::class.java),
                        this,
                        it,
                        false,
                        5734
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(value),
                        arrayOf<Class<*>>(ArrayList::class.java),
                        this,
                        thunder,
                        false,
                        5734
                    )
                    return
                }
            }
            ThunderUtil.canTrace(5734)
            field = value
        }

    // 原始价格
    fun getOriginPriceFen(): Long {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    it,
                    false,
                    5736
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    5736
                ) as Long
            }
        }
        ThunderUtil.canTrace(5736)
        // An empty list gives 0; entries with originalValue 500 and 300 give 800.
        return feeInfoList.sumOf { it.originalValue }
    }

    // 是否需要显示折扣
    fun isNeedShowDiscount(): Boolean {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    it,
                    false,
                    5737
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    5737
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(5737)
        // find stops at the first entry that needs a discount shown; an empty list gives false.
        return feeInfoList.find { it.isNeedShowDiscount() } != null
    }

    // 商品介入折扣价之和，只累加大于0的部分
    fun getGoodsInterveneDiscountedPrice(): Long {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    it,
                    false,
                    5739
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    5739
                ) as Long
            }
        }
        ThunderUtil.canTrace(5739)
        return feeInfoList.sumOf {
            // For entry values 200, -50 and 0 the total is 200, so negative values never lower it.
            it.goods_intervene_discounted_price.takeIf { price -> price > 0 } ?: 0L
        }
    }

    // 折扣差价
    fun getDiscountDiffValue(): Long {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    it,
                    false,
                    5738
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    5738
                ) as Long
            }
        }
        ThunderUtil.canTrace(5738)
        // Only entries needing a discount shown contribute: a shown diff of 100 plus an unshown
        // diff of 40 gives 100.
        return feeInfoList.filter { it.isNeedShowDiscount() }.sumOf { it.discountDiffValue }
    }

    /**
     * Payable total. lastTimeSelectActivity defaults to true, in which case every entry adds its
     * priceFen. Only when it is false does a cross_server_poundage entry with a non-zero
     * originalValue add that value instead.
     */
    fun getPriceFen(lastTimeSelectActivity: Boolean = true): Long {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(lastTimeSelectActivity),
                    arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                    this,
                    it,
                    false,
                    5735
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(lastTimeSelectActivity),
                    arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                    this,
                    thunder,
                    false,
                    5735
                ) as Long
            }
        }
        ThunderUtil.canTrace(5735)
        // Example: a cross_server_poundage entry with originalValue 1000 and priceFen 800, plus
        // another entry with priceFen 500, gives 1500 when lastTimeSelectActivity is false and
        // 1300 when it is true.
        var result = feeInfoList.sumOf {
            // 服务费: 原价不为0 && 上次列表选中原价
            if (TextUtils.equals(
                    "cross_server_poundage",
                    it.key
                ) && !lastTimeSelectActivity && it.originalValue != 0L
            ) {
                it.originalValue
            } else {
                it.priceFen
            }
        }

        return result
    }

    /**
     * Keeps distinct non-empty tags in first-seen order and joins them with commas. Tags A, empty,
     * A, B give "A,B".
     */
    fun getTag(): String {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    it,
                    false,
                    5740
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    5740
                ) as String
            }
        }
        ThunderUtil.canTrace(5740)
        val tagSet = arrayListOf<String>()
        feeInfoList.forEach {
            if (!TextUtils.isEmpty(it.tag) && !tagSet.contains(it.tag)) {
                tagSet.add(it.tag)
            }
        }
        return tagSet.joinToString(",")
    }

    // 限制描述部分
    var limitDesc: String? = null

    companion object {
        /**
         * Every hook check in this class reads this field, because the companion member shadows
         * the package-level thunder of the same name.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Each fee entry becomes its own group, copying its key and name and holding only that
         * entry, in input order. Entries with the same key are not merged, and an empty list
         * yields an empty list.
         */
        fun List<OrderFeeInfo>.transferToOrderFeeGroupInfoList(): List<OrderFeeGroupInfo> {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(this),
                        arrayOf<Class<*>>(List::class.java),
                        this@Companion,
                        it,
                        false,
                        5591
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOf<Any?>(this),
                        arrayOf<Class<*>>(List::class.java),
                        this@Companion,
                        thunder,
                        false,
                        5591
                    ) as List<OrderFeeGroupInfo>
                }
            }
            ThunderUtil.canTrace(5591)
            return ArrayList<OrderFeeGroupInfo>().apply {
                this@transferToOrderFeeGroupInfoList.forEach {
                    val orderFeeGroupInfo = OrderFeeGroupInfo(it.key, it.name).apply {
                        // add mutates the default list directly, so the feeInfoList setter and its
                        // hook do not run here.
                        feeInfoList.add(it)
                    }
                    add(orderFeeGroupInfo)
                }
            }
        }
    }
}
