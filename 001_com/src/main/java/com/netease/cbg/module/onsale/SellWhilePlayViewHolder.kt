/*
 * Drives the "sell while playing" row of a sale form. It shows or hides the row from a server JSON
 * result and lets the seller pick a time range in a wheel dialog. It also adds the setting to the
 * sale summary list and the request parameters. State lives in four fields: the flag from
 * bindData, the start and end texts, and a validity flag. bindData or a confirmed dialog sets the
 * validity flag, and refreshTimeText copies this state into tvTimeRange after each change. Until
 * bindData sees the flag as true, fillSaleInfoList and fillRequestParams add nothing.
 */
package com.netease.cbg.module.onsale

import android.os.Bundle
import android.view.View

import com.netease.cbg.activities.BaseSaleActivity
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.databinding.ItemOnsaleSellWhilePlayBinding

import org.json.JSONObject

class SellWhilePlayViewHolder(private val binding: ItemOnsaleSellWhilePlayBinding) :
    BaseOnSaleViewHolder(binding.root) {
    // 是否设置了边卖边玩
    private var playSellSameTime = false

    // 开始时间
    private var startTimeText = ""

    // 结束时间
    private var endTimeText = ""

    // 时间设置是否有效
    private var timeRangeValid = false

    init {
        // Row taps are passed on to btnSelectTime through performClick. The picker itself opens from
        // btnSelectTime.
        binding.layoutTimeRange.setOnClickListener { forwardClickToTimeView(it) }
        binding.btnSelectTime.setOnClickListener { showTimeSelectDialog(it) }
    }

    /**
     * The tapped view is ignored; performClick runs btnSelectTime's listener, so both taps share
     * one path.
     */
    private fun forwardClickToTimeView(view: View) {
        binding.btnSelectTime.performClick()
    }

    private fun showTimeSelectDialog(view: View) {
        val context = mContext
        // The dialog needs the activity's supportFragmentManager, so a tap does nothing when the
        // context is not a CbgBaseActivity.
        if (context is CbgBaseActivity) {
            val dialog = QuoteDealTimeSelectWheelDialogFragment()
            // Confirming marks the range valid whatever was picked and refreshes the text right
            // away.
            dialog.setConfirmListener { startTime, endTime ->
                startTimeText = startTime
                endTimeText = endTime
                timeRangeValid = true
                refreshTimeText()
            }
            val args = Bundle()
            // The current texts are passed so the dialog can start from the existing choice; they
            // are empty strings before anything is set.
            args.putString("current_time_start_str", startTimeText)
            args.putString("current_time_end_str", endTimeText)
            dialog.arguments = args
            dialog.show(context.supportFragmentManager, null)
        }
    }

    // 关闭边卖边玩
    fun clearSellWhilePlay() {
        // Only hides the row; the stored times keep their values.
        setItemVisible(false)
    }

    // 该项的标识
    override fun getItemKey(): String {
        return "keep_play_onsale"
    }

    // 根据返回结果初始化边卖边玩设置
    fun bindData(result: JSONObject) {
        // optBoolean yields false for a missing key, so an absent field hides the row.
        playSellSameTime = result.optBoolean("is_play_sell_same_time")
        if (!playSellSameTime) {
            // 清除信息
            clearSellWhilePlay()
            return
        }
        setItemVisible(true)
        // optString yields "" for missing keys; if either text is empty, validity is not raised
        // here and the row shows 暂未设置.
        startTimeText = result.optString("seller_process_time_start")
        endTimeText = result.optString("seller_process_time_end")
        if (startTimeText.isNotEmpty() && endTimeText.isNotEmpty()) {
            timeRangeValid = true
        }
        refreshTimeText()
    }

    /* [Override] */
    override fun fillSaleInfoList(saleInfo: MutableList<BaseSaleActivity.SaleInfoItem>) {
        if (playSellSameTime) {
            saleInfo.add(BaseSaleActivity.SaleInfoItem("边卖边玩", "", "是"))
        }
    }

    override fun fillRequestParams(saleInfo: HashMap<String, String>) {
        // Both flags are needed; e.g. start "10:00" and end "22:00" send read_offer_time_range =
        // "10:00,22:00".
        if (playSellSameTime && timeRangeValid) {
            saleInfo["read_offer_time_range"] = "$startTimeText,$endTimeText"
        }
    }

    /* [Public] */
    fun isPlaySellSameTime() = playSellSameTime

    /* [Private] */
    // 刷新时间段显示
    private fun refreshTimeText() {
        // Emptiness is checked again because the validity flag alone does not ensure both texts
        // are set, for example after a dialog confirmed empty values.
        if (timeRangeValid && startTimeText.isNotEmpty() && endTimeText.isNotEmpty()) {
            binding.tvTimeRange.text = "$startTimeText~$endTimeText"
        } else {
            binding.tvTimeRange.text = "暂未设置"
        }
    }
}
