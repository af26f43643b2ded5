/*
 * Renders one QuoteMessageBean as a list row. createCustomHolder inflates ItemQuoteMessageBinding
 * and wraps it in the nested holder. bindItem then casts the generic holder back to that type and
 * fills its views, so the two methods must stay paired. The bean's edit flags drive the selection
 * icon, and its status picks both the label text and its colour.
 */
package com.netease.cbg.module.onsale

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ItemQuoteMessageBinding
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbg.viewholder.BaseAbsViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder

import app.darkmode.DarkModeManager

class QuoteMessageViewBinder : BaseItemViewBinder<QuoteMessageBean>() {
    override fun bindItem(holder: BaseItemViewBinder.ViewHolder<QuoteMessageBean>, bean: QuoteMessageBean, index: Int) {
        // The cast only holds for holders made by createCustomHolder; any other holder type throws
        // ClassCastException.
        val holderInner = holder.absViewHolder as QuoteMessageViewHolder
        if (bean.isEditMode) {
            holderInner.binding.ivEditSelect.visibility = View.VISIBLE
            // The selected state is only applied while the icon is visible; outside edit mode the
            // icon is hidden, so its state does not matter.
            holderInner.binding.ivEditSelect.isSelected = bean.isEditSelected
        } else {
            holderInner.binding.ivEditSelect.visibility = View.GONE
        }

        // A null buyerName is interpolated as the literal text "null".
        holderInner.binding.tvBuyerName.text = "${bean.buyerName}报价"
        // quotedPrice is handed over as cents, and the unit 元 is appended after formatting.
        holderInner.binding.tvQuotePrice.text = "${MoneyFormatter.formatCents(bean.quotedPrice)}元"
        holderInner.binding.tvQuoteTime.text = bean.quotedTime
        holderInner.binding.tvQuoteDesc.text = QuoteMessageBean.describeStatus(bean.quotedStatus)

        // 根据留言状态设置状态描述的文字样式
        when (bean.quotedStatus) {
            QuoteMessageBean.QUOTE_MESSAGE_STATUS_UNHANDLE -> holderInner.binding.tvQuoteDesc.setTextColor(
                DarkModeManager.getColor(
                    R.color.colorPrimaryNew1
                )
            )

            QuoteMessageBean.QUOTE_MESSAGE_STATUS_ACCEPT -> TextSpanHelper.applyDefaultTextStyle(holderInner.binding.tvQuoteDesc)
            QuoteMessageBean.QUOTE_MESSAGE_STATUS_REJECT,
            QuoteMessageBean.QUOTE_MESSAGE_STATUS_NASTY,
            QuoteMessageBean.QUOTE_MESSAGE_STATUS_INVALID -> TextSpanHelper.applyTextStyle3(holderInner.binding.tvQuoteDesc)
        }
    }

    override fun createCustomHolder(root: ViewGroup, factory: ProductFactory?): BaseAbsViewHolder<QuoteMessageBean> {
        // Inflated without a parent, so the root gets no layout params here, which is why
        // AbsListView params are set on mView just below.
        val binding = ItemQuoteMessageBinding.inflate(LayoutInflater.from(root.context))
        return QuoteMessageViewHolder(binding).apply {
            mView.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Keeps the binding so bindItem can reach the row's views directly.
     */
    class QuoteMessageViewHolder(val binding: ItemQuoteMessageBinding) :
        BaseAbsViewHolder<QuoteMessageBean>(binding.root)
}
