/*
 * Binds the prepay state of a bargain message to its row views: buyer or seller buttons and status
 * text, a status icon chosen by message type, a deposit tip, a status layout and a price-hold
 * countdown. Each bind method reads BargainPrepayInfo or Message and changes only view visibility,
 * text or children. A null info mostly makes a method return early or hide its view. The pay
 * button goes through the companion's onPrepayClick to the business's confirm helper. The seller's
 * pending branch reads and writes a tip time in serverInfoStore to throttle a popover across
 * binds.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.dialog.TipPopupHelper as PopoverHelper
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.filesynchronizer.ktExt.hour
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.widget.CountDownTextView
import com.netease.xyqcbg.model.Message
import com.netease.xyqcbg.statis.action.ScanAction
import java.util.concurrent.TimeUnit

/**
 * The business is kept so that the companion's click handler, which receives this helper, can
 * reach its confirm helper.
 */
class XyqBargainPrepayViewHelper(private val business: XyqBargainBusiness) {

    /**
     * 是否含有还价预付信息
     */
    fun hasBargainPrepayInfo(message: Message): Boolean {
        return message.bargain_prepay_info != null
    }

    fun bindPrepayInfo(bargainPrepayInfo: BargainPrepayInfo?, itemView: View, factory: ProductFactory, isBuyer: Boolean) {
        // A null info returns before any view is touched, so the row keeps its earlier state.
        val info = bargainPrepayInfo ?: return
        val holder = XyqBargainMsgDetailViewHolder.create(itemView)
        // The listener is attached before visibility is decided, so it is set even when the pay
        // button ends up hidden.
        holder.btnToPay?.setOnClickListener { v ->
            onPrepayClick(info, this@XyqBargainPrepayViewHelper, holder, factory, v)
        }
        if (isBuyer) {
            holder.layoutBuyer?.visibility = View.VISIBLE
            holder.layoutSeller?.visibility = View.GONE
            // A buyer sees only the pay button, and only when status is 1 and the offer is
            // accepted. Any other case hides both layouts, so the row shows neither.
            if (info.status == 1 && info.isAccepted) {
                holder.btnAcceptBargain?.visibility = View.GONE
                holder.btnIsExpired?.visibility = View.GONE
                holder.btnToPay?.visibility = View.VISIBLE
            } else {
                holder.layoutBuyer?.visibility = View.GONE
                holder.layoutSeller?.visibility = View.GONE
            }
        } else {
            holder.layoutBuyer?.visibility = View.GONE
            holder.layoutSeller?.visibility = View.VISIBLE
            // Statuses outside 1 to 7 match no branch, so the seller buttons keep the visibility
            // they had before this bind.
            when (info.status) {
                1 -> {
                    if (info.isAccepted) {
                        showStatusText(holder, "已接受，等待买家支付")
                    } else {
                        holder.btnForbidBargain?.visibility = View.GONE
                        holder.btnBuyerBargain?.visibility = View.GONE
                        holder.btnIsExpiredSeller?.visibility = View.GONE
                        holder.btnAcceptBargain?.visibility = View.VISIBLE
                        holder.btnRefuseBargain?.visibility = View.VISIBLE
                        // The tip is throttled: it shows only when more than 24.hour() has passed
                        // since the stored tip time. The current time is saved before showing, so
                        // later binds stay quiet until that interval passes again.
                        val localTime = HttpClient.getDefault().serverTime
                        val storeTime = factory.serverInfoStore.lastMsgDetailPrepayBargainTipsTime.value
                        // 每24小时最多提示一次
                        if (localTime - storeTime > 24.hour()) {
                            factory.serverInfoStore.lastMsgDetailPrepayBargainTipsTime.write(HttpClient.getDefault().serverTime)
                            // Posting to the main handler runs the popover later on the main
                            // thread instead of inside this bind call. The stored time is already
                            // written by then.
                            ThreadUtils.getMainHandler().post {
                                showOverdueToast(holder)
                            }
                        }

                    }
                }
                2 -> {
                    showStatusText(holder, "物品已售出")
                }
                3,
                4 -> {
                    showStatusText(holder, "还价失效，订金已发放")
                }
                5,
                6,
                7 -> {
                    if (!info.isNoRefund) {
                        showStatusText(holder, "还价失效，已退款")
                    } else {
                        showStatusText(holder, "已失效")
                    }
                }
            }
        }
    }

    /**
     * This is the seller-side end state. Every action button is hidden, and btnIsExpiredSeller is
     * reused as the label that shows statusText.
     */
    private fun showStatusText(holder: XyqBargainMsgDetailViewHolder, statusText: String) {
        holder.btnForbidBargain?.visibility = View.GONE
        holder.btnBuyerBargain?.visibility = View.GONE
        holder.btnIsExpiredSeller?.apply {
            visibility = View.VISIBLE
            text = statusText
        }
        holder.btnAcceptBargain?.visibility = View.GONE
        holder.btnRefuseBargain?.visibility = View.GONE
    }

    fun bindStatusIcon(message: Message, imageView: ImageView, context: Context) {
        message.bargain_prepay_info?.apply {
            // Types 1 and 74 always show an icon, either pending or expired. Type 70 sets one only
            // when the offer is accepted with status 1, and otherwise leaves the view as it was.
            // Other types change nothing.
            when (message.msg_type) {
                1, 74 -> {
                    // 未处理显示待处理图标，否则显示已失效图标
                    if (status == 1 && !isAccepted) {
                        imageView.visibility = View.VISIBLE
                        EquipViewUtils.setTintedImage(imageView, context, R.drawable.ic_bargain_status_unhandle)
                    } else {
                        imageView.visibility = View.VISIBLE
                        EquipViewUtils.setTintedImage(imageView, context, R.drawable.ic_bargain_status_expired)
                    }
                }
                70 -> {
                    // 已接受-待买家支付
                    if (isAccepted && status == 1) {
                        imageView.visibility = View.VISIBLE
                        imageView.setImageResource(R.drawable.ic_bargain_status_success)
                    }
                }
            }
        }
    }

    /** The deposit tip of a bargain row, one line of text that bindTipView fills. */
    fun createTipView(context: Context): TextView = TextView(context)

    /** Shows what was prepaid while the row's prepay order runs; hidden otherwise. */
    fun bindTipView(product: ProductContext, tipView: TextView, info: BargainPrepayInfo?) {
        // A null info and an inactive one both hide the tip.
        if (info == null || !info.isActive()) {
            tipView.visibility = View.GONE
            return
        }
        tipView.visibility = View.VISIBLE
        tipView.text = info.depositPaidText()
    }

    /** The prepay status of a bargain row by its name; hidden when the status has none. */
    fun bindStatusView(statusLayout: ViewGroup, info: BargainPrepayInfo?) {
        val name = info?.statusName()
        // Old children are cleared on every bind, so the layout holds at most one TextView, the
        // one with the current name.
        statusLayout.removeAllViews()
        statusLayout.visibility = if (name == null) View.GONE else View.VISIBLE
        if (name != null) {
            statusLayout.addView(TextView(statusLayout.context).apply { text = name })
        }
    }

    /** The bargain row counts down while the seller has still to answer the prepay. */
    fun needShowCountdown(info: BargainPrepayInfo?): Boolean = info?.isPendingAcceptance() == true

    /**
     * Returns true only when status is 1 and the timer was started. Null info or any other status
     * returns false and leaves the views untouched.
     */
    fun bindCountDown(itemView: View, bargainPrepayInfo: BargainPrepayInfo?): Boolean {
        val info = bargainPrepayInfo ?: return false
        // 仅未处理状态显示倒计时
        if (info.status == 1) {
            val remainTimeStr = info.expireTime
            val countDownTv = itemView.findViewById<CountDownTextView>(R.id.count_down_textView)

            val tvBargainTips = itemView.findViewById<TextView>(R.id.tv_bargain_tips)
            val tipsHour = itemView.findViewById<TextView>(R.id.tips_hour)
            val tipsMin = itemView.findViewById<TextView>(R.id.tips_min)
            val tipsSec = itemView.findViewById<TextView>(R.id.tips_sec)
            val bargainTips = itemView.findViewById<View>(R.id.bargain_tips)

            // timeRef is the offset parsed from expireTime. A negative value hides the whole row
            // before the timer is set up.
            var timeRef = AttrsParser.parseTimeOffset(remainTimeStr)
            if (timeRef < 0) {
                itemView.visibility = View.GONE
            }
            // When the timer finishes, the whole item view is hidden.
            countDownTv.setOnCountEndListener { hideView(itemView) }

            // Every tick re-parses expireTime. More than one day left hides the row, and otherwise
            // it is shown. With hour above 0 the text is one line, e.g. 5, 3, 9 as hours, minutes
            // and seconds. Under an hour the separate boxes get two-digit fields, e.g. 00, 07, 05.
            // The empty return leaves countDownTv itself blank because the time is shown in the
            // other views.
            countDownTv.setTimeFormator { hour: Int, minute: Int, second: Int ->
                timeRef = AttrsParser.parseTimeOffset(remainTimeStr)
                if (timeRef > TimeUnit.DAYS.toMillis(1)) {
                    itemView.visibility = View.GONE
                } else {
                    itemView.visibility = View.VISIBLE
                }
                if (hour > 0) {
                    tvBargainTips.text = String.format("价格保留倒计时%d时%d分%d秒", hour, minute, second)
                    bargainTips.visibility = View.GONE
                } else {
                    tvBargainTips.text = "还价价格保留倒计时"
                    bargainTips.visibility = View.VISIBLE
                    tipsHour.text = String.format("%02d", hour)
                    tipsMin.text = String.format("%02d", minute)
                    tipsSec.text = String.format("%02d", second)

                }
                return@setTimeFormator ""
            }
            countDownTv.start(timeRef)
            return true
        }
        return false
    }

    companion object {

        private fun onPrepayClick(
                info: BargainPrepayInfo,
                prepayHelper: XyqBargainPrepayViewHelper,
                holder: XyqBargainMsgDetailViewHolder, factory: ProductFactory, v: View) {
            var scanActionId: ScanAction? = null
            // The scan action is attached only when hasPrepaid reports this info as prepaid.
            // Otherwise null is passed on.
            if (XyqBargainBusiness.hasPrepaid(info)) {
                scanActionId = ScanAction.hagMsgPrepaid
            }

            prepayHelper.business.getConfirmHelper().startBargainDeposit(holder.mView.context, factory, info, scanActionId)
        }

        private fun showOverdueToast(holder: XyqBargainMsgDetailViewHolder) {
            // The popover is anchored on btnAcceptBargain, the button the seller has not yet
            // pressed.
            PopoverHelper.buildTextTipWindowLegacy(holder.btnAcceptBargain, "买家逾期未支付，将获得赔偿金", false, true, true, false, 3000L)
        }

        private fun hideView(viewToHide: View) {
            viewToHide.visibility = View.GONE
        }
    }

}
