/*
 * Shows the seller's controls under one quote message: in the pending mode it offers agree, reject
 * and forbid buttons; otherwise it shows a status line or a countdown that opens the item page.
 * Forbid and reject first ask for confirmation in a dialog, then call the seller-handle API inside
 * the context's lifecycle scope. Agree sends an offer-handle request, and its callback may start a
 * minerex check that re-clicks agree once the check passes. Call bind before any action completes,
 * because the refresh after a success goes through the action that bind stores. The same shared
 * minerexDialog later receives activity results through onActivityResult.
 */
package com.netease.cbg.module.onsale

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.ext.setGoneIf
import app.ext.sizeSpan
import params.paramMap
import tracking.ClickEvent
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.IntegerLists
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.LayoutQuoteMessageControlBinding
import com.netease.cbg.helper.MinerexAuthHelper
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.models.Equip
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.viewholder.MessageDetailBargainHolder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONObject

/**
 * The constructor's quoteMessageBean is shared and changed here: when the countdown ends, its
 * quotedStatus is set to 4.
 */
class QuoteMessageDetailControlViewHolder(
    private val binding: LayoutQuoteMessageControlBinding,
    productFactory: ProductFactory,
    private val quoteMessageBean: QuoteMessageBean,
) : AbsViewHolder(binding.root) {

    /**
     * Set in bind. Until then it is null, so a successful action shows no refresh.
     */
    private var messageDetailAction: MessageDetailBargainHolder.MessageDetailAction? = null
    /**
     * Created only by OfferHandleCallback when an agree request fails with need_minerex_check.
     * Stays null otherwise.
     */
    private var minerexDialog: MinerexAuthHelper? = null
    private var equip: Equip? = null

    init {
        val isVersionMessage = productFactory.isSwitchOn("quote_version_message")
        // The forbid button is hidden when the quote_version_message switch is on. That is checked
        // once here, not on each bind.
        binding.buttons.btnForbidQuote.setGoneIf(isVersionMessage)
        binding.buttons.btnForbidQuote.setOnClickListener {
            EventTracker.getInstance().trackClick(it, ClickEvent.FORBID_QUOTE)
            DialogHelper.showThreeButtonDialog(
                mContext, "您将拒绝此用户的报价，并标记为恶意报价。标记后，您将不再收到此买家的报价信息。",
                "标记恶意报价", "我再想想",
            ) { dialog, which ->
                mContext.lifeCycleScope {
                    // The forbid path sends code 3 and the reject path sends code 2 for the same
                    // quote sn. In both, only a non-null result triggers a refresh.
                    val result = EquipApi.requestSellerHandleQuote(
                        productFactory,
                        mContext,
                        quoteMessageBean.quoteMessageSn,
                        3,
                    )
                    if (result != null) {
                        messageDetailAction?.refresh()
                    }
                }
            }
        }

        binding.buttons.btnAgreeQuote.setOnClickListener {
            EventTracker.getInstance().trackClick(it, ClickEvent.AGREE_QUOTE)
            val params = paramMap {
                put("offer_sn", quoteMessageBean.quoteMessageSn)
                put("result", "1")   //1:同意
            }
            // The callback keeps this holder so it can store the minerex dialog and replay this
            // click after authentication.
            productFactory.networkClient.getApi("cgi/api/offer/handle", params, OfferHandleCallback(this, productFactory, mContext))
        }

        binding.buttons.btnRejectQuote.setOnClickListener {
            EventTracker.getInstance().trackClick(it, ClickEvent.REJECT_QUOTE)
            DialogHelper.showThreeButtonDialog(
                mContext,
                "您将拒绝用户" + quoteMessageBean.buyerName + "的报价\n" +
                        "买家报价：￥" + MoneyFormatter.formatCents(quoteMessageBean.quotedPrice),
                "拒绝此报价", "我再想想",
            ) { dialog, which ->
                mContext.lifeCycleScope {
                    val result = EquipApi.requestSellerHandleQuote(
                        productFactory,
                        mContext,
                        quoteMessageBean.quoteMessageSn,
                        2,
                    )
                    if (result != null) {
                        messageDetailAction?.refresh()
                    }
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when no minerex dialog was ever created, which lets the caller handle the
        // result another way.
        return minerexDialog?.handleActivityResult(requestCode, resultCode, data) ?: false
    }

    fun bind(mode: Int, equip: Equip?, action: MessageDetailBargainHolder.MessageDetailAction) {
        messageDetailAction = action
        this.equip = equip
        // 类型83显示待处理按钮
        if (mode == 83) {
            updatePendingView()
        } else {
            updateQuoteView()
        }
    }

    /**
     * The holder may be rebound, so every view is hidden and the status click listener cleared
     * first. That keeps state from the last bind from leaking.
     */
    private fun updateQuoteView() {
        binding.countdown.visibility = View.GONE
        binding.buttons.root.visibility = View.GONE
        binding.statusText.visibility = View.GONE
        binding.statusText.setOnClickListener(null)
        val soldStatus = IntegerLists.firstIds
        // The sold check comes before any quote status, so a sold item shows only the sold text
        // whatever quotedStatus holds.
        if (soldStatus.contains(equip?.status)) {
            binding.statusText.visibility = View.VISIBLE
            binding.statusText.text = "此物品已售出"
        } else {
            val quotedStatus = quoteMessageBean.quotedStatus
            // Statuses other than 1 to 4 fall through to the empty branch, so every view stays
            // hidden.
            when (quotedStatus) {
                1 -> {
                    binding.countdown.visibility = View.VISIBLE
                    // Only hours and minutes are put in the text. The day value is unused, so a
                    // remaining time of a day or more shows just its hour part.
                    binding.countdown.setTimeFormator { day, hour, minute ->
                        "查看属性并购买\n支付剩余时间 %02d:%02d".format(hour, minute)
                            .sizeSpan(16, true, 0, 7)
                    }
                    // The remaining time is in seconds and is turned into milliseconds, e.g. 5400
                    // seconds start a 5,400,000 ms countdown.
                    binding.countdown.start(quoteMessageBean.remainCanBuySeconds * 1000L)
                    binding.countdown.setOnCountEndListener {
                        quoteMessageBean.quotedStatus = 4
                        // Redraws in place through the status-4 branch, so the expired text shows
                        // without a rebind.
                        updateQuoteView()
                    }
                    binding.countdown.setOnClickListener {
                        EventTracker.getInstance().trackClick(it, ClickEvent.VIEW_EQUIP)
                        // Reads the equip field when clicked, not when bound, so the equip from
                        // the latest bind is shown.
                        if (equip != null) {
                            EquipInfoActivity.showEquip(mContext, equip!!, ScanAction.msg)
                        }
                    }
                }
                2, 3 -> {
                    binding.countdown.visibility = View.VISIBLE
                    binding.countdown.text = "查看属性并重新报价"
                    binding.countdown.setOnClickListener {
                        if (equip != null) {
                            EquipInfoActivity.showEquip(mContext, equip!!, ScanAction.msg)
                        }
                    }
                }
                4 -> {
                    binding.countdown.visibility = View.VISIBLE
                    binding.countdown.text = "此报价已逾期，查看物品"
                    binding.countdown.setOnClickListener {
                        if (equip != null) {
                            EquipInfoActivity.showEquip(mContext, equip!!, ScanAction.msg)
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Starts with only the status text visible. A quote status of 0 swaps that text for the button
     * row.
     */
    private fun updatePendingView() {
        binding.buttons.root.visibility = View.GONE
        binding.countdown.visibility = View.GONE
        binding.statusText.visibility = View.VISIBLE
        if (quoteMessageBean.quotedStatus == 0) {//quoted_status等于0，为待处理消息
            binding.buttons.root.visibility = View.VISIBLE
            binding.statusText.visibility = View.GONE
        } else {
            binding.statusText.text = quoteMessageBean.quotedStatusDesc
        }
    }

    private class OfferHandleCallback(
        val holder: QuoteMessageDetailControlViewHolder,
        private val productFactory: ProductFactory,
        context: Context,
    ) : BaseHttpCallback(context, true) {

        /**
         * Only an error carrying need_minerex_check gets the minerex flow. Any other error goes to
         * the default handling.
         */
        override fun onErrorWithoutIntercepted(result: JSONObject) {
            if (result.optBoolean("need_minerex_check")) {
                // Each such error makes a new helper and replaces the earlier one held by the
                // holder.
                holder.minerexDialog = MinerexAuthHelper(mContext as Activity, productFactory)
                // After a successful check, agree is clicked again. That sends a new request with
                // a new callback rather than retrying this one.
                holder.minerexDialog!!.setAuthListener { clickAcceptButton(this.holder) }
                val handled = holder.minerexDialog!!.handleMinerexResponse(result)
                holder.minerexDialog!!.setDialogTitle("为了保障您的物品安全，请输入将军令")
                val s = productFactory.productConfig.minerexQuoteTip.value()
                // The product config tip wins; when it is null or empty, a fixed subtitle is used
                // instead.
                if (s.isNullOrEmpty()) {
                    holder.minerexDialog!!.setDialogSubtitle("输入正确将军令同意报价后，您的角色将下线30min")
                } else {
                    holder.minerexDialog!!.setDialogSubtitle(s)
                }
                // When the helper does not handle the response, the default error handling still
                // runs after the dialog is set up.
                if (!handled) {
                    super.onErrorWithoutIntercepted(result)
                }
            } else {
                super.onErrorWithoutIntercepted(result)
            }
        }

        private fun clickAcceptButton(holder: QuoteMessageDetailControlViewHolder) {
            holder.binding.buttons.btnAgreeQuote.performClick()
        }

        override fun onSuccess(result: JSONObject) {
            ToastUtils.showToastText(mContext, "您已同意此用户报价")
            // The refresh is skipped when bind has not yet stored an action.
            holder.messageDetailAction?.refresh()
        }
    }
}
