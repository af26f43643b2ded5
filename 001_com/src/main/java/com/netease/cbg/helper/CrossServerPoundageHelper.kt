/*
 * Reads cross-server fee ("poundage") data out of JSON strings and applies it to a cross-server
 * activity row, or answers yes/no questions about it for callers. The activity info holds an
 * object under cross_server_poundage that supplies the title. The group info holds an array under
 * the same key that decides the price-difference text, whether the select toggle shows and whether
 * the row is hidden at all. Each parser reports and swallows its own exceptions and falls back to
 * a default, so no JSON error reaches the caller.
 */
package com.netease.cbg.helper

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.util.MoneyFormatter
import com.netease.xyqcbg.viewholders.CrossServerActivityViewHolder
import dranera.MainThreadErrorCatcher
import org.json.JSONArray
import org.json.JSONObject

/**
 * 跨区手续费信息处理工具类
 */
object CrossServerPoundageHelper {
    /**
     * Exposes the object itself as a static field so Java callers can write
     * CrossServerPoundageHelper.instance.
     */
    @JvmField val instance = this

    /**
     * Two separate JSON strings are read, and a parse failure in either is reported and swallowed,
     * leaving the views as they were.
     */
    fun bindActivityCouponInfo(
        holder: CrossServerActivityViewHolder,
        activityCouponInfo: String,
        availableActivityCouponGroupInfo: String
    ) {
        try {
            val obj = JSONObject(activityCouponInfo)
            val crossServerInfo = obj.optJSONObject("cross_server_poundage")
            if (crossServerInfo != null) {
                val bizTypeInfo = crossServerInfo.optJSONObject("biz_type_info")
                val tvActivityTitle =
                    holder.mView.findViewById<TextView>(R.id.tv_activity_title)
                val tvActivityPriceDiff =
                    holder.mView.findViewById<TextView>(R.id.tv_activity_price_diff)
                val ivToggleSelect = holder.mView.findViewById<ImageView>(R.id.iv_toggle_select)

                // 设置活动标题
                if (bizTypeInfo != null && !TextUtils.isEmpty(bizTypeInfo.optString("display_name"))) {
                    tvActivityTitle.text = bizTypeInfo.optString("display_name")
                }

                // 更新价差和勾选框状态
                updatePriceDiffView(
                    tvActivityPriceDiff,
                    ivToggleSelect,
                    holder,
                    availableActivityCouponGroupInfo
                )
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * 更新价差显示和勾选框状态
     */
    private fun updatePriceDiffView(
        tvActivityPriceDiff: TextView?,
        ivToggleSelect: ImageView?,
        holder: CrossServerActivityViewHolder,
        roleSummaryHeadInfo: String
    ) {
        try {
            val summaryObj = JSONObject(roleSummaryHeadInfo)
            val couponArray = summaryObj.optJSONArray("cross_server_poundage")
            // The toggle shows only for two or more entries, the same rule
            // hasMultipleCrossServerPoundage applies, while a missing or empty array hides it.
            if (couponArray != null && couponArray.length() > 1) {
                ivToggleSelect?.visibility = View.VISIBLE
            } else {
                ivToggleSelect?.visibility = View.GONE
            }
            if (couponArray != null && couponArray.length() > 0) {
                // 只有一项且无价差时隐藏整个条目
                if (couponArray.length() == 1) {
                    val item = couponArray.optJSONObject(0)
                    val priceDiff = item.optLong("price_diff")
                    if (priceDiff == 0L) {
                        holder.mView.setBackgroundColor(Color.RED)
                        holder.setVisibility(View.GONE, holder.mView)
                        return
                    }
                }
                // 遍历列表，查找第一个有价差的项
                for (i in 0 until couponArray.length()) {
                    val item = couponArray.optJSONObject(i)
                    val priceDiff = item.optLong("price_diff")
                    if (priceDiff != 0L) {
                        tvActivityPriceDiff?.text =
                            MoneyFormatter.formatCents(priceDiff) + "元"
                        return  // 找到第一个有价差的项后立即返回
                    }
                }
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * 检查是否有多个跨区手续费项
     */
    fun hasMultipleCrossServerPoundage(availableActivityCouponGroupInfo: String): Boolean {
        // Returns true only for an array of two or more entries. A missing key, a single entry or
        // an unparsable string gives false.
        try {
            val jsonObject = JSONObject(availableActivityCouponGroupInfo)
            val couponArray = jsonObject.optJSONArray("cross_server_poundage")
            return couponArray != null && couponArray.length() > 1
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }

    /**
     * 是否展示跨区手续费（仅一项且无价差时不展示）
     */
    fun shouldShowPoundage(availableActivityCouponGroupInfo: String): Boolean {
        // A missing or empty array counts as showable and only the single zero-difference case
        // returns false, but a parse error also returns false.
        try {
            val jsonObject = JSONObject(availableActivityCouponGroupInfo)
            val couponArray = jsonObject.optJSONArray("cross_server_poundage")
            if (couponArray != null && couponArray.length() == 1) {
                val item = couponArray.optJSONObject(0)
                val priceDiff = item.optLong("price_diff")
                if (priceDiff == 0L) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }

    /**
     * 获取活动券信息中跨区手续费业务类型的展示名称
     */
    fun getBizTypeDisplayName(activityCouponInfo: String): String {
        // This is the same lookup as the title in bindActivityCouponInfo, returning an empty
        // string when the object, the name or valid JSON is missing.
        try {
            val jsonObject = JSONObject(activityCouponInfo)
            val crossServerPoundage = jsonObject.optJSONObject("cross_server_poundage")
            if (crossServerPoundage != null) {
                val bizTypeInfo = crossServerPoundage.optJSONObject("biz_type_info")
                if (bizTypeInfo != null && !TextUtils.isEmpty(bizTypeInfo.optString("display_name"))) {
                    return bizTypeInfo.optString("display_name")
                }
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return ""
    }

    /**
     * 构建所选券 id 的 JSON 数组字符串，有价差时追加一个空字符串
     */
    fun buildCouponIdArray(
        couponItem: JSONObject?,
        roleInfo: String?
    ): String {
        // For coupon_id "c1" and a roleInfo whose price_diff is 500, the result is ["c1",""]. With
        // no coupon id and no difference, the result is an empty array.
        val couponArray = JSONArray()
        if (couponItem != null && !TextUtils.isEmpty(couponItem.optString("coupon_id"))) {
            couponArray.put(couponItem.optString("coupon_id"))
        }
        // 检查是否有价差
        if (hasPriceDiff(roleInfo)) {
            couponArray.put("")
        }
        return couponArray.toString()
    }

    /**
     * 检查是否有价差
     */
    fun hasPriceDiff(roleInfo: String?): Boolean {
        // Here cross_server_poundage must be an object, not an array as in the group info; an
        // array makes optJSONObject return null and the result false. Null, empty or unparsable
        // input also gives false.
        try {
            if (!TextUtils.isEmpty(roleInfo)) {
                val roleObj = JSONObject(roleInfo!!)
                val summaryObj = roleObj.optJSONObject("cross_server_poundage")
                if (summaryObj != null && summaryObj.optLong("price_diff") != 0L) {
                    return true
                }
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }

    /**
     * 检查当前勾选状态是否与初始状态一致
     */
    fun isSameCouponSelection(currentSelectCoupon: List<String>, originObj: String?): Boolean {
        // 处理空值情况
        if (originObj == null || originObj.isEmpty()) return false
        // The comparison ignores order and duplicates, so a current list a, b against a stored
        // array b, a, a is true. An empty current list returns false even when the stored array is
        // empty too.
        try {
            if (currentSelectCoupon.isNotEmpty()) {  // 检查currentSelectCoupon是否不为空
                val jsonArray = JSONArray(originObj)
                val initCheckCouponId = mutableSetOf<String>()
                val originSize = jsonArray.length()

                for (i in 0 until originSize) {
                    jsonArray.getString(i)?.let { initCheckCouponId.add(it) }
                }

                val currentSet = currentSelectCoupon.toSet()
                return currentSet == initCheckCouponId
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }
}
