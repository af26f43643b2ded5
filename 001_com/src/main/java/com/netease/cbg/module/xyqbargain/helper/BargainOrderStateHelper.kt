/*
 * Builds the bargain prepay parts of an order screen: fee rows with deposit and balance amounts,
 * the control buttons of a detail view, and a three-step progress bar with a countdown title.
 * bindDetailView must run before updatePrepayDetail, which otherwise returns false. The three
 * StateItem fields are reused, so bindOrderState clears their flags on every call.
 * normalizePrepayInfo copies two server values under extra keys. Every method first checks the
 * companion thunder: when it is set and ThunderUtil.canDrop accepts, ThunderUtil.drop or dropVoid
 * handles the call instead of the body.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.common.LinkRouter
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Order
import com.netease.cbg.module.order.CustomFeeViewHolder
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.MoneyFormatter
import app.darkmode.DarkModeManager
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import app.garralin.OrderStateController
import app.garralin.OrderStateController.StateItem
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 梦幻砍价 - 订单状态辅助
 */
class BargainOrderStateHelper(private val productFactory: ProductFactory) {

    /**
     * Set only by bindDetailView and null until then; while it is null, updatePrepayDetail changes
     * nothing and returns false.
     */
    private var detailHolder: XyqBargainOrderDetailViewHolder? = null

    /** 支付订金 */
    private val paidDepositState = StateItem("支付订金", R.drawable.selector_order_state_paid_deposit, false)
    /** 支付尾款 */
    private val paidBalanceState = StateItem("支付尾款", R.drawable.selector_order_state_paid_balance, false)
    /** 完成取货 */
    private val fetchCompletedState = StateItem("完成取货", R.drawable.selector_order_state_fetch_completed, false)

    /**
     * Adds a fee row for prepay orders in the deposit, rejected, seller-handling or overdue states
     * and returns whether it did. A waiting-balance order or a non-prepay order adds nothing and
     * returns false.
     */
    fun addPrepayFeeViews(
        equipFeeLayout: ViewGroup,
        order: Order
    ): Boolean {
        val thunder = thunder
        val isStatic = false
        if (thunder != null && ThunderUtil.canDrop(arrayOf(equipFeeLayout, order), arrayOf(ViewGroup::class.java, Order::class.java), this, thunder, isStatic, 10336)) {
            return ThunderUtil.drop(arrayOf(equipFeeLayout, order), arrayOf(ViewGroup::class.java, Order::class.java), this, thunder, isStatic, 10336) as Boolean
        } else {
            ThunderUtil.canTrace(10336)
            if (!XyqBargainBusiness.isBargainPrepayOrder(order)) {
                return false
            }
            var added = false
            val context = equipFeeLayout.context
            // The row is created up front but attached only when a branch sets added, so an
            // unmatched state leaves the layout unchanged.
            val holder = CustomFeeViewHolder.create(context, equipFeeLayout)
            val views = ArrayList<CustomFeeViewHolder>()
            //重设颜色为主题颜色
            holder.titleView.setTextColor(DarkModeManager.getAdaptiveColor(R.color.textColor))
            holder.priceView.setTextColor(DarkModeManager.getAdaptiveColor(R.color.color_red_4))
            if (XyqBargainBusiness.isWaitingDeposit(order)) {
                holder.titleView.text = "预付订金"
                holder.priceView.setPriceFen(order.bargain_prepay_info.depositAmount)
                added = true
            } else if (XyqBargainBusiness.isWaitingBalance(order)) {
                // 待支付尾款：不添加费用行
            } else if (XyqBargainBusiness.isBargainRejected(order)) {
                holder.titleView.text = "订金退款"
                // Payment method 1 or 2 picks a channel-fee note and shows the remark; any other
                // value sets empty text and leaves the remark's visibility as it was when created.
                holder.remarkView.text = when (order.bargain_prepay_info.depositOrderPayMethod) {
                    1 -> {
                        holder.remarkView.visibility = View.VISIBLE
                        "(不含微信官方收取的通道费，商品价格由卖方收取)"
                    }
                    2 -> {
                        holder.remarkView.visibility = View.VISIBLE
                        "(不含支付宝官方收取的通道费，商品价格由卖方收取）"
                    }
                    else -> ""
                }
                holder.priceView.setPriceFen(order.bargain_prepay_info.depositAmount)
                added = true
            } else if (XyqBargainBusiness.isWaitingSellerHandle(order)) {
                // A server-provided deposit title replaces the fixed text and the remark is hidden.
                if (!order.bargain_prepay_info.depositAmountTips.isNullOrEmpty()) {
                    holder.titleView.text = order.bargain_prepay_info.depositAmountTips
                    holder.remarkView.visibility = View.GONE
                } else {
                    holder.titleView.text = "已预付订金"
                    // Without tips text, the remark shows depositFeeNote and is hidden when that
                    // note is empty.
                    holder.remarkView.text = order.bargain_prepay_info.depositFeeNote()
                    holder.remarkView.visibility = if (TextUtils.isEmpty(holder.remarkView.text)) View.GONE else View.VISIBLE
                }
                holder.priceView.setPriceFen(order.bargain_prepay_info.depositAmount)
                added = true

                //尾款待支付
                if (order.bargain_prepay_info != null && order.bargain_prepay_info.isPendingAcceptance()) {
                    // A second row at half opacity shows leftAmountFen while the counteroffer
                    // awaits acceptance; its action view opens the prepay help link through
                    // yunXingArgs.
                    val v1 = CustomFeeViewHolder.create(equipFeeLayout.context, equipFeeLayout)
                    views.add(v1)
                    v1.titleView.text = "尾款待支付（还价被接受后自动扣除）"
                    v1.priceView.setPriceFen(order.bargain_prepay_info.leftAmountFen)
                    v1.actionView.visibility = View.VISIBLE
                    v1.actionView.setOnClickListener {
                        yunXingArgs(equipFeeLayout, this, it)
                    }
                    v1.mView.alpha = 0.5f
                }

            } else if (XyqBargainBusiness.isBalanceOverdue(order)) {
                // Overdue orders get the same deposit row as the seller-handling case, but without
                // the pending balance row.
                if (!order.bargain_prepay_info.depositAmountTips.isNullOrEmpty()) {
                    holder.titleView.text = order.bargain_prepay_info.depositAmountTips
                    holder.remarkView.visibility = View.GONE
                } else {
                    holder.titleView.text = "已预付订金"
                    holder.remarkView.text = order.bargain_prepay_info.depositFeeNote()
                    holder.remarkView.visibility = if (TextUtils.isEmpty(holder.remarkView.text)) View.GONE else View.VISIBLE
                }
                holder.priceView.setPriceFen(order.bargain_prepay_info.depositAmount)
                added = true
            }
            // The main row goes first, then any extra rows in the order they were created.
            if (added) {
                equipFeeLayout.addView(holder.mView)
                for (holder in views) {
                    equipFeeLayout.addView(holder.mView)
                }
            }
            return added
        }
    }

    /**
     * Changes the nested bargain_prepay_info object of data in place and returns it, or returns
     * null when that key is missing or not an object. optInt yields 0 for absent or non-numeric
     * values, so a missing status becomes instalment_status 0.
     */
    @Throws(JSONException::class)
    fun normalizePrepayInfo(data: JSONObject): JSONObject? {
        val thunder = thunder
        val isStatic = false
        if (thunder != null && ThunderUtil.canDrop(arrayOf(data), arrayOf(JSONObject::class.java), this, thunder, isStatic, 10338)) {
            return ThunderUtil.drop(arrayOf(data), arrayOf(JSONObject::class.java), this, thunder, isStatic, 10338) as JSONObject?
        } else {
            ThunderUtil.canTrace(10338)
            val prepayInfo = data.optJSONObject("bargain_prepay_info")
            if (prepayInfo != null) {
                prepayInfo.put("instalment_status", prepayInfo.optInt("status"))
                prepayInfo.put("deposit_amount_fen", prepayInfo.optInt("deposit_amount"))
            }
            return prepayInfo
        }
    }

    /**
     * Must be called before updatePrepayDetail; each call replaces the held view holder.
     */
    fun bindDetailView(view: View) {
        val thunder = thunder
        val isStatic = false
        if (thunder != null && ThunderUtil.canDrop(arrayOf(view), arrayOf(View::class.java), this, thunder, isStatic, 10333)) {
            ThunderUtil.dropVoid(arrayOf(view), arrayOf(View::class.java), this, thunder, isStatic, 10333)
        } else {
            ThunderUtil.canTrace(10333)
            detailHolder = XyqBargainOrderDetailViewHolder.create(view)
        }
    }

    /**
     * With a bound holder, each call first shows the control layout and hides the disabled layout
     * and all three buttons, then reveals buttons by status.
     */
    fun updatePrepayDetail(info: BargainPrepayInfo?): Boolean {
        val thunder = thunder
        val isStatic = false
        if (thunder != null && ThunderUtil.canDrop(arrayOf(info), arrayOf(BargainPrepayInfo::class.java), this, thunder, isStatic, 10337)) {
            return ThunderUtil.drop(arrayOf(info), arrayOf(BargainPrepayInfo::class.java), this, thunder, isStatic, 10337) as Boolean
        } else {
            ThunderUtil.canTrace(10337)
            if (info == null) {
                return false
            }
            val holder = detailHolder
            if (holder != null) {
                holder.mLayoutControl.visibility = View.VISIBLE
                holder.mLayoutDisable.visibility = View.GONE
                holder.btnPayOrder.visibility = View.GONE
                holder.btnCancelOrder.visibility = View.GONE
                holder.btnCancelPrepayOrder.visibility = View.GONE
                // Status 0 shows the deposit pay button plus cancel. Status 1 shows cancel-prepay
                // until isPaid, then an enabled balance pay button. Both return true; status 2 and
                // any other value return false with all buttons hidden.
                when (info.status) {
                    0 -> {
                        holder.btnPayOrder.visibility = View.VISIBLE
                        holder.btnPayOrder.text = "预付订金"
                        holder.btnCancelOrder.visibility = View.VISIBLE
                        return true
                    }
                    1 -> {
                        if (!info.isPaid()) {
                            holder.btnCancelPrepayOrder.visibility = View.VISIBLE
                        } else {
                            holder.btnPayOrder.visibility = View.VISIBLE
                            holder.btnPayOrder.isEnabled = true
                            holder.btnPayOrder.text = "支付尾款"
                        }
                        return true
                    }
                    2 -> {
                        return false
                    }
                    else -> {
                        return false
                    }
                }
            }
            return false
        }
    }

    /**
     * Fills the state view for bargain prepay orders and returns true when a progress step or an
     * end status was shown; non-prepay orders return false and leave the view untouched.
     */
    fun bindOrderState(order: Order, orderStateView: OrderStateController): Boolean {
        val thunder = thunder
        val isStatic = false
        if (thunder != null && ThunderUtil.canDrop(arrayOf(order, orderStateView), arrayOf(Order::class.java, OrderStateController::class.java), this, thunder, isStatic, 10334)) {
            return ThunderUtil.drop(arrayOf(order, orderStateView), arrayOf(Order::class.java, OrderStateController::class.java), this, thunder, isStatic, 10334) as Boolean
        } else {
            ThunderUtil.canTrace(10334)
            if (!XyqBargainBusiness.isBargainPrepayOrder(order)) {
                return false
            }
            paidDepositState.enabled = false
            paidBalanceState.enabled = false
            fetchCompletedState.enabled = false
            // Held in a Ref so the countdown formatter lambda reads the label chosen below on
            // every tick.
            val endTimeDesc = Ref.ObjectRef<String>()
            endTimeDesc.element = ""
            // -1 means no countdown; only the deposit, seller-handling and balance branches set a
            // value.
            var endTimeValue = -1L
            var displayed = false
            if (XyqBargainBusiness.isWaitingDeposit(order)) {
                endTimeDesc.element = "剩余支付时间："
                endTimeValue = order.order_expire_remain_seconds
                displayed = true
                orderStateView.descView.text = "少侠请尽快支付，否则宝贝会被别人抢走哦~"
            } else if (XyqBargainBusiness.isWaitingSellerHandle(order)) {
                endTimeDesc.element = "待卖家处理时间:"
                endTimeValue = order.bargain_prepay_info.sellerHandleRemainSeconds
                paidDepositState.enabled = true
                displayed = true
                orderStateView.descView.text = "卖家处理中，请耐心等待～"
            } else if (XyqBargainBusiness.isWaitingBalance(order)) {
                endTimeDesc.element = "剩余支付时间："
                endTimeValue = order.bargain_prepay_info.payRemainSeconds
                paidDepositState.enabled = true
                paidBalanceState.enabled = true
                displayed = true
                orderStateView.descView.text = "少侠请尽快支付，逾期不支付尾款，订金不予退还哦~"
            } else if (order.equip.equip_status == 6) {
                // 已在游戏中取出
                displayed = true
                paidDepositState.enabled = true
                paidBalanceState.enabled = true
                fetchCompletedState.enabled = true
                orderStateView.titleView.text = "少侠，此商品已在游戏中取出了哦~"
                orderStateView.descView.visibility = View.GONE
            } else if (order.isWaitingTaken()) {
                paidDepositState.enabled = true
                paidBalanceState.enabled = true
                fetchCompletedState.enabled = false
                displayed = true
                orderStateView.showFetchTitle()
            }
            // Example: 90000 seconds is at least 86400, so only a fixed duration label is shown.
            // 3600 seconds gets that label, then a ticking countdown started at 3600000 ms and
            // formatted by formatCountdown. A negative value shows neither.
            if (endTimeValue >= TimeUnit.DAYS.toSeconds(1)) {
                bindCountdown(endTimeDesc.element, endTimeValue,orderStateView)
            } else if (endTimeValue >= 0) {
                bindCountdown(endTimeDesc.element, endTimeValue,orderStateView)
                orderStateView.titleView.setTimeFormator { hour, minute, second ->
                    formatCountdown(endTimeDesc, hour, minute, second)
                }
                orderStateView.titleView.start(TimeUnit.SECONDS.toMillis(endTimeValue))
            }
            // The three steps are re-added in a fixed order, with the enabled flags set by the
            // branch above.
            if (displayed) {
                orderStateView.resetStates()
                orderStateView.addStateItem(paidDepositState)
                orderStateView.addStateItem(paidBalanceState)
                orderStateView.addStateItem(fetchCompletedState)
            }
            // Cancel, reject and overdue are checked after the progress branches, so they replace
            // the step list and override the title even when a progress branch already matched.
            var statusDisplayed = false
            if (order.bargain_prepay_info.isUserCancel) {
                orderStateView.resetStates()
                orderStateView.addStateItem(StateItem(CbgApp.getContext().getString(R.string.order_cancel), R.drawable.selector_order_state_cancle, true))
                orderStateView.descView.text = "您的订单已取消（已付货款将原路退回，预计7个工作日内到账）"
                statusDisplayed = true
            } else if (XyqBargainBusiness.isBargainRejected(order)) {
                orderStateView.resetStates()
                orderStateView.addStateItem(StateItem(CbgApp.getContext().getString(R.string.order_cancel), R.drawable.selector_order_state_cancle, true))
                orderStateView.descView.text = "预付订金还价已被拒绝(订金将原路退回，预计7个工作日内到账)"
                statusDisplayed = true
            } else if (XyqBargainBusiness.isBalanceOverdue(order)) {
                orderStateView.resetStates()
                orderStateView.addStateItem(StateItem(CbgApp.getContext().getString(R.string.order_expired), R.drawable.selector_order_state_expired, true))
                if (XyqBargainBusiness.isBalanceRefunded(order)) {
                    // Example: depositAmount 5000 and paidAmount 30000 cents give a deducted
                    // deposit of 5000 and a refunded balance of 25000, each formatted by
                    // MoneyFormatter.formatCents.
                    orderStateView.descView.text = "因预付还价的尾款未在规定时间内完成支付，您的订金¥" + MoneyFormatter.formatCents(order.bargain_prepay_info.depositAmount) + "被扣除，尾款¥" + MoneyFormatter.formatCents(order.bargain_prepay_info.paidAmount - order.bargain_prepay_info.depositAmount) + "已退款。"
                } else {
                    orderStateView.descView.text = "预付订金还价逾期未支付尾款，预付订金扣除"
                }

                statusDisplayed = true
            }
            if (statusDisplayed) {
                // Stopping the timer and clearing the clock icon keeps a running countdown from
                // overwriting the cancel title.
                orderStateView.titleView.stop()
                orderStateView.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                orderStateView.titleView.text = CbgApp.getContext().getString(R.string.tip_order_cancel)
            }
            return displayed || statusDisplayed
        }
    }

    /**
     * Sets the title to the label followed by AttrsParser's duration HTML and puts the clock icon
     * on its left; it starts no timer.
     */
    private fun bindCountdown(endTimeDesc:String,endTimeValue: Long,orderStateView: OrderStateController) {
        val thunder = thunder
        val isStatic = false
        if (thunder != null && ThunderUtil.canDrop(arrayOf(endTimeDesc, endTimeValue, orderStateView), arrayOf<Class<*>>(String::class.java, Long::class.javaPrimitiveType!!, OrderStateController::class.java), this, thunder, isStatic, 10335)) {
            ThunderUtil.dropVoid(arrayOf(endTimeDesc, endTimeValue, orderStateView), arrayOf<Class<*>>(String::class.java, Long::class.javaPrimitiveType!!, OrderStateController::class.java), this, thunder, isStatic, 10335)
        } else {
            ThunderUtil.canTrace(10335)

            val id = R.drawable.icon_clock
            val endTimeHtml = AttrsParser.formatDurationText(endTimeValue, false)

            orderStateView.titleView.setText(Html.fromHtml("$endTimeDesc$endTimeHtml"))
            orderStateView.titleView.setCompoundDrawablesWithIntrinsicBounds(id,0,0,0)
        }
    }

    companion object {
        /**
         * Shared across instances; while it is null, every method runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Static, so the click handler takes the helper explicitly to reach its productFactory for
         * the help link.
         */
        private fun yunXingArgs(equipFeeLayout: ViewGroup, helper: BargainOrderStateHelper, view: View) {
            val thunder = thunder
            val isStatic = true
            if (thunder != null && ThunderUtil.canDrop(arrayOf(equipFeeLayout, helper, view), arrayOf(ViewGroup::class.java, BargainOrderStateHelper::class.java, View::class.java), null, thunder, isStatic, 10340)) {
                ThunderUtil.dropVoid(arrayOf(equipFeeLayout, helper, view), arrayOf(ViewGroup::class.java, BargainOrderStateHelper::class.java, View::class.java), null, thunder, isStatic, 10340)
            } else {
                ThunderUtil.canTrace(10340)
                // Opens the prepay help page (deposit, then balance) from the product's prepay config.
                LinkRouter.openLink(equipFeeLayout.context, helper.productFactory, helper.productFactory.getProductConfig().bargainPrepayConfigGroup.getInstalmentHelpUrl().value())
            }
        }

        /**
         * Turns the ticking parts back into total seconds (1 h 2 m 3 s gives 3723) and builds HTML
         * with the label currently stored in the Ref.
         */
        private fun formatCountdown(endTimeDesc: Ref.ObjectRef<String>,hour:Int,minute:Int,second:Int): CharSequence {
            val thunder = thunder
            val isStatic = true
            if (thunder != null && ThunderUtil.canDrop(arrayOf(endTimeDesc, hour, minute, second), arrayOf<Class<*>>(Ref.ObjectRef::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!), null, thunder, isStatic, 10339)) {
                return ThunderUtil.drop(arrayOf(endTimeDesc, hour, minute, second), arrayOf<Class<*>>(Ref.ObjectRef::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!), null, thunder, isStatic, 10339) as CharSequence
            } else {
                ThunderUtil.canTrace(10339)
                return AttrsParser.buildDurationHtml(endTimeDesc.element, (hour * 3600 + minute * 60 + second).toLong())
            }
        }
    }
}
