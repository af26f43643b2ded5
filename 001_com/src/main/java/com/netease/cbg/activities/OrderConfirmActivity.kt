/*
 * Shows a confirmation screen for one or more orders passed in through the launching Intent. It
 * lists each order's item, grouped by receiving role, and shows a total price, a discount remark,
 * tips and a pay bar. When the wallet switch is on, a wallet helper, a server-side price
 * calculator and a coupon selector are wired together: coupon changes go through the helper, and
 * refreshPriceDisplay copies the result into the price views. onCreate sets the order of steps: it
 * reads the Intent extras, builds views, sets up the calculator and events, then the wallet
 * helper, does a first price refresh and only then requests the server preview, whose response
 * loads the default coupon and marks the helper ready. Paying runs from a button click through
 * submitOrder to startPay, which builds a PayItem and hands it to EpayPayHelper.
 */
package com.netease.cbg.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import app.darkmode.DarkModeManager
import app.event.BaseLogEvent
import app.ext.colorSpan
import ext.showIf
import account.login.TakeawayHint
import payment.CalculateResultListener
import app.payment.ui.OrderConfirmOptions
import app.payment.ui.PayTypeHelper
import ui.richtext.RichText
import tracking.ClickEvent
import app.tracking.PayLog

import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.ActivityOrderConfirmBinding
import com.netease.cbg.databinding.LayoutAddOrderPayBarConfirmAndAddCardBinding
import com.netease.cbg.databinding.LayoutBuyerRoleTransferInfoBinding
import com.netease.cbg.dialog.PayTypeSelectDialog
import com.netease.cbg.helper.OrderConfirmWalletHelper
import com.netease.cbg.helper.OrderInterventionCouponHelper
import com.netease.cbg.http.cbgapi.OrderApi
import com.netease.cbg.models.Order
import com.netease.cbg.module.order.CalculateResult
import com.netease.cbg.module.order.OrderFeeHelper
import com.netease.cbg.module.order.OrderPriceBinder
import com.netease.cbg.module.order.ServerPriceCalculator
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.module.xyqbargain.helper.XyqBargainConfirmOrderHelper
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.OrderReceiverHelper
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.CouponSelectViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.RoleTransferViewHolder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.StringUtil
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem

import org.json.JSONObject

/**
 * The legacy pay button is routed through onClick, while the two pay-bar buttons get their own
 * lambdas in initEvents.
 */
class OrderConfirmActivity : CbgBaseActivity(), View.OnClickListener {

    private lateinit var layoutOrders: LinearLayout

    /**
     * Filled from the Intent in readIntentExtras. Several methods dereference it with !!, so they
     * rely on the launching Intent carrying KEY_ORDER_LIST, as start does.
     */
    private var orderList: ArrayList<Order>? = null
    /**
     * Non-null only after initWalletHelper, which onCreate runs only when the wallet switch is
     * enabled.
     */
    var walletHelper: OrderConfirmWalletHelper? = null

    private lateinit var btnPayOrder: Button
    private lateinit var priceTextAll: PriceTextView
    private lateinit var priceTextAllRemark: TextView
    private lateinit var tvOrderTips: TextView
    private lateinit var layoutAnnouncement: View

    /**
     * The coupon currently applied. The coupon callbacks, the default-coupon request and the
     * intervention-coupon callback write it; getTotalDiscount, refreshPriceDisplay and startPay
     * read it.
     */
    private var selectedCoupon: Coupon? = null

    private lateinit var tvAddOrderTip: TextView
    private lateinit var tvAddOrderLinkTip: TextView
    private var couponHolder: CouponSelectViewHolder? = null
    private var interventionCouponHelper: OrderInterventionCouponHelper? = null

    /**
     * Bound to the root layout in initView; initOrderCalculator and initWalletHelper dereference
     * it with !!, so initView must run first.
     */
    private var binding: ActivityOrderConfirmBinding? = null
    private var payBarBinding: LayoutAddOrderPayBarConfirmAndAddCardBinding? = null

    private var isShowEpayPayMethod: Boolean = false
    /**
     * Set to true by checkCrossServerPoundage and never set back to false in this class. It is
     * passed to every walletHelper.updateCoupon call.
     */
    private var needShowPoundageDiscount = false

    /**
     * Optional extra Bundle that is handed unchanged to OrderApi.previewOrderList.
     */
    private var previewOrderParams: Bundle? = null

    /**
     * Built when the activity is constructed. It gets its orderContext and price binder only in
     * initOrderCalculator, under the wallet switch.
     */
    private val orderPriceCalculator = ServerPriceCalculator(this)


    /**
     * Registers two listeners on the helper. The first copies each coupon choice into this
     * activity's state and price views. The second pushes the coupon back into the helper with the
     * current poundage-discount flag and forwards auto-submit requests.
     */
    private fun bindWalletHelperCallbacks(helper: OrderConfirmWalletHelper) {
        helper.addCallback(object : WalletPayTypeFragmentCallback(context, helper.payTypeHelper) {
            override fun onCouponSelected(updateCoupon: OrderConfirmWalletHelper.CouponUpdateCallback, coupon: Coupon?, operation: Int, showLoading: Boolean) {
                // A non-null coupon is reported with needAutoSubmit true and a null coupon with
                // false; both report showLoading true. The coupon holder and the total are
                // refreshed before the caller is notified.
                if (coupon != null) {
                    // 更新选中的优惠券
                    this@OrderConfirmActivity.selectedCoupon = coupon
                    couponHolder?.setCoupon(coupon, false)
                    refreshPriceDisplay()
                    updateCoupon.onCouponUpdated(coupon, true, true)
                } else {
                    // 重置选择优惠券
                    this@OrderConfirmActivity.selectedCoupon = null
                    couponHolder?.setCoupon(null, false)
                    refreshPriceDisplay()
                    updateCoupon.onCouponUpdated(null, false, true)
                }
            }

        })
        helper.addCallback(object : WalletPayTypeFragmentCallback(context, helper.payTypeHelper) {
            override fun onCouponSelected(updateCoupon: OrderConfirmWalletHelper.CouponUpdateCallback, coupon: Coupon?, operation: Int, showLoading: Boolean) {
                // Recalculates through the helper without a loading indicator, then reports the
                // coupon with needAutoSubmit true and showLoading false.
                helper.updateCoupon(coupon, needShowPoundageDiscount, showLoading)
                updateCoupon.onCouponUpdated(coupon, true, false)
            }

            override fun onAutoSubmitOrder() {
                helper.autoSubmitOrder()
            }
        })
    }


    /**
     * Sums price_total over every order. For example, orders of 1000 and 2500 give 3500. Requires
     * orderList to be set.
     */
    private fun getOrdersTotalPrice(): Long {
        var total = 0L
        for (order in orderList!!) {
            total += order.price_total
        }
        return total
    }

    /**
     * 计算订单总优惠金额，包括各订单的优惠金额与所选优惠券的最大抵扣金额
     */
    private fun getTotalDiscount(): Long {
        // Worked example: per-order discounts of 200 and 0 plus a coupon whose
        // max_discount_amount_fen is 500 give 700; with no coupon selected the result is 200.
        var discountPrice: Long = 0
        orderList?.forEach { order ->
            discountPrice += with(OrderFeeHelper) { order.getDiscountedPrice(true) }
        }

        // 优惠券优惠
        selectedCoupon?.let { coupon ->
            discountPrice += coupon.max_discount_amount_fen
        }

        return discountPrice
    }

    /**
    * 自动加载默认优惠券
    */
    private fun loadDefaultCoupon() {
        // Each guard skips the request: the coupon feature is off, the pay type is locked,
        // auto-submit is disabled, or a coupon is already chosen. The last guard keeps an existing
        // choice from being replaced by the server default.
        if (!mProductFactory.config.couponSwitch.isEnabled) return
        if (walletHelper?.isPayTypeLocked == true) return
        if (walletHelper?.isAutoSubmitDisabled == true) return
        if (selectedCoupon != null) return

        val params: MutableMap<String, String> = HashMap()
        // All orders' epay ids joined with commas, so a single request covers the whole batch.
        params["orderid_to_epay"] = getOrderIdsForEpay()


        if (mProductFactory.config.couponConfig().bestDiscount().isEnabled) {
            params["sub_act"] = "get_best_discount"
        } else {
            params["sub_act"] = "get_default_coupon"
        }

        // 最终总是请求默认优惠券
        params["sub_act"] = "get_default_coupon"

        // Only the first order is checked for bargain status. Its deposit sub-order id is sent
        // only while the wallet is active.
        if (walletHelper?.isWalletActive == true) {
            if (XyqBargainBusiness.isBargainOrder(orderList!![0])) {
                params["sub_order_id"] = orderList!![0].bargain_prepay_info.depositSubOrderId.orEmpty()
            }
        }

        mProductFactory.http.post("user_info.py?act=get_coupon_info_of_trade", params, object : BaseHttpCallback(
            this@OrderConfirmActivity, "加载中") {
            // If the response has no default_coupon key, nothing changes: selectedCoupon stays
            // null and setReady is not called from here.
            override fun onSuccess(result: JSONObject) {
                if (result.has("default_coupon")) {

                    selectedCoupon = JsonBundleUtils.fromJson(result.optString("default_coupon"), Coupon::class.java)
                    couponHolder!!.setCoupon(selectedCoupon, false)
                    refreshPriceDisplay()
                    walletHelper?.setReady(true)
                }
            }
        })

    }

    /**
     * 检查订单中的跨服手续费（"cross_server_poundage"）是否需要展示折扣
     */
    private fun checkCrossServerPoundage(orders: List<Order>) {
        // Stops at the first cross_server_poundage fee entry that asks for a discount display.
        // Because the flag is only ever set, one such entry in any order keeps it true for the
        // rest of the activity's life.
        if (orders.isEmpty()) return

        for (order in orders) {
            for (info in order.feeInfoList) {
                if (TextUtils.equals(info.key, "cross_server_poundage") && info.isNeedShowDiscount) {
                    needShowPoundageDiscount = true
                    return
                }
            }
        }
    }

    /**
     * Builds the migration tip for orders with status 2 or 3. One order gives the poundage tip
     * (3), the no-poundage tip (2) or null (any other status). For several orders, every name is
     * listed with its origin server, then the status-3 names, then the status-2 names. Example:
     * A(3), B(2), C(3) gives the list line, then "\"A\"、\"C\"…转移费；\"B\"…无需支付额外费用". An empty list
     * returns null.
     */
    private fun buildMigrateTipText(orders: List<Order>): String? {
        val text: String
        if (orders.size == 1) {
            val order = orders[0]
            when (order.migrate_status) {
                3 -> text = getString(
                    R.string.order_confirm_immigration_poundage_tip,
                    order.equip.equip_name,
                    order.equip.migrate_from_server_name
                )

                2 -> text = getString(
                    R.string.order_confirm_immigration_no_poundage_tip,
                    order.equip.equip_name,
                    order.equip.migrate_from_server_name
                )

                else -> return null
            }
        } else if (orders.size > 1) {
            val temp = StringBuilder()
            for (indexed in orders.withIndex()) {
                val order = indexed.value
                temp.append("\"" + order.equipName + "\"")
                    .append("(原始服务器为" + order.equip.migrate_from_server_name + ")")
                // The separator 、 goes between names, but not after the last one.
                if (indexed.index != orders.size - 1) {
                    temp.append("、")
                }
            }
            // appendLine ends the sentence with a newline, so the status groups start on the next
            // line.
            temp.appendLine("为使用\"带移民锁物品跨服出售\"功能的商品")

            // 判断是否存在 migrate_status = 3 的产品
            val filteredItems3 = orders.filter { it.migrate_status == 3 }
            // 判断是否存在 migrate_status = 2 的产品
            val filteredItems2 = orders.filter { it.migrate_status == 2 }

            for (indexed in filteredItems3.withIndex()) {
                val order = indexed.value
                temp.append("\"" + order.equipName + "\"")
                if (indexed.index == filteredItems3.size - 1) {
                    temp.append("原始服与角色所在服不一致，需支付\"移民锁物品转移费\"")
                    // The ； separator is added only when a status-2 group follows; otherwise the
                    // status-3 sentence ends the text.
                    if (filteredItems2.isNotEmpty()) {
                        temp.append("；")
                    }
                } else {
                    temp.append("、")
                }
            }

            for (indexed in filteredItems2.withIndex()) {
                val order = indexed.value
                temp.append("\"" + order.equipName + "\"")
                // Each group's closing sentence is attached to its last name, so names earlier in
                // the group are only joined by 、.
                if (indexed.index == filteredItems2.size - 1) {
                    temp.append("原始服与角色所在服一致，无需支付额外费用")
                } else {
                    temp.append("、")
                }
            }
            text = temp.toString()
        } else {
            return null
        }
        return text
    }


    /**
     * Comma-joined orderid_to_epay values in list order. They are used as the coupon query
     * parameter and as the PayItem id.
     */
    private fun getOrderIdsForEpay(): String {
        val orderids = ArrayList<String>()
        for (order in orderList!!) {
            orderids.add(order.orderid_to_epay)
        }
        return StringUtil.join(orderids, ",")
    }

    /**
     * Comma-joined eidOrSn values, used only for pay-click tracking in submitOrder.
     */
    private fun getEquipEidOrSns(): String {
        val eidOrSns = ArrayList<String>()
        for (order in orderList!!) {
            eidOrSns.add(order.equip.eidOrSn)
        }
        return StringUtil.join(eidOrSns, ",")
    }

    /**
     * The preview is requested only when the first order has an epay id. Otherwise the default
     * coupon is loaded and the helper is marked ready straight away. Only the first order's id
     * decides this.
     */
    private fun loadOrderPreview() {
        val list = orderList ?: return
        if (!TextUtils.isEmpty(list[0].orderid_to_epay)) {
            OrderApi.previewOrderList(mProductFactory,
                list,
                previewOrderParams,
                object : BaseHttpCallback(context, true) {
                    override fun onSuccess(result: JSONObject) {
                        // The steps run in order: auth prepay info, calculator preview,
                        // password-free info, the epay flag and fee rate, the wallet preview, the
                        // default coupon, the intervention coupon, readiness, then page extras.
                        hideLoadingView()

                        // 授权预处理信息
                        val authPrepayInfo = result.optJSONObject("auth_prepay_info")
                        walletHelper?.setAuthPrepayInfo(authPrepayInfo)

                        // 应用预览定价
                        orderPriceCalculator.setPreviewJson(result)

                        // 免密信息
                        val freepayJo =
                            result.optJSONObject("epay_passwd_free_pay_info")
                        walletHelper?.setEpayPasswdFreeInfo(result, freepayJo)

                        // 是否展示网易支付
                        this@OrderConfirmActivity.isShowEpayPayMethod = result.optBoolean("is_show_epay_pay_method")
                        walletHelper?.setEpaySaveFeeRate(result.optString("epay_save_fee_rate"))

                        walletHelper?.setShowEpayPayMethod(isShowEpayPayMethod)

                        // 钱包预览
                        walletHelper?.applyPreviewResult(result)

                        // 加载默认优惠券
                        loadDefaultCoupon()

                        //处理拦截券
                        interventionCouponHelper?.updateIntervention(list, result.optJSONObject("coupon_intervention"))

                        // Called whatever happens with the coupon request; a successful
                        // default-coupon response calls setReady(true) again later.
                        walletHelper?.setReady(true)

                        // Ends the page trace started at the end of onCreate, so the traced span
                        // covers the wait for this response.
                        stopPageTrace()

                        applyPreviewExtras(result)
                    }
                })
        } else {
            loadDefaultCoupon()
            walletHelper?.setReady(true)
        }
    }

    /**
     * Must run before initView and renderOrderList, which both read orderList.
     */
    private fun readIntentExtras() {
        val intent = getIntent()
        orderList = intent.getParcelableArrayListExtra(KEY_ORDER_LIST)
        previewOrderParams = intent.getBundleExtra("key_extra_preview_order_params")
    }

    private fun bindPayButton() {
        walletHelper?.bindButton(btnPayOrder)
    }

    /**
     * Clears the container and draws the groups from OrderReceiverHelper.groupOrdersByReceiver.
     * Each group may get receiver headers, optional role-transfer views and one equip row per
     * order, with an interval between groups.
     */
    private fun renderOrderList() {
        layoutOrders.removeAllViews()
        val list = orderList ?: return
        val groupedOrders: Map<String, List<Order>> = OrderReceiverHelper.groupOrdersByReceiver(list)
        groupedOrders.keys.forEachIndexed { groupIndex, key ->
            val orders = groupedOrders.getValue(key)
            orders.forEachIndexed { index, order ->
                // 组内首个订单，或收货角色与上一单不同时，展示收货角色信息
                val isReceiverChanged: Boolean? = if (index == 0) {
                    false
                } else if (orders[index - 1].getReceiverRole()?.roleid != order.getReceiverRole()?.roleid) {
                    true
                } else {
                    null
                }
                if (isReceiverChanged != null) {
                    val receiverView = OrderReceiverHelper.createReceiverInfoView(this, layoutOrders, order, currentProduct, isReceiverChanged)
                    if (isCrossServerPurchase(order)) {
                        val tipView = receiverView.findViewById<TextView>(R.id.tv_chose_role_tips)
                        if (tipView != null) {
                            tipView.visibility = View.VISIBLE
                            // Indices 9 to 13 cover the last four characters, 跨服钱庄, which are
                            // tinted with the primary colour.
                            tipView.text = "金钱将存至该角色的跨服钱庄".colorSpan(
                                9, 13, DarkModeManager.getColor(R.color.colorPrimaryNew1))
                        }
                    }
                    layoutOrders.addView(receiverView)
                    // isReceiverChanged is false only at index 0, so this reduces to "first in
                    // group with no receiver role", which gets an interval. Every other header
                    // gets a divider line.
                    if (!isReceiverChanged && (index != 0 || order.getReceiverRole() == null)) {
                        LayoutInflater.from(context).inflate(R.layout.include_common_interval, layoutOrders)
                    } else {
                        LayoutInflater.from(context).inflate(R.layout.divider_line_content, layoutOrders)
                    }
                }
                // The role-transfer view goes above the equip row and is added only when it binds
                // to the order.
                addRoleTransferView(order)
                val holder: BaseEquipViewHolder = EquipViewHolder.createForProduct(layoutOrders, mProductFactory.identifier)
                holder.setShowArrow(false)
                holder.setCompactMode(true)
                // The second argument is true only for the last order of its group.
                holder.bindEquip(order.equip, index == orders.size - 1)
                // Server and area are shown only for storage types listed in the product config.
                if (mProductFactory.config.serverInfoStorageTypes.contains(order.equip.storage_type)) {
                    val equip = order.equip
                    holder.setServerInfo(equip.server_name, equip.area_name, 1, equip.status)
                }
                holder.setPrice(order.price)
                layoutOrders.addView(holder.mView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
            // An interval is added between groups, but not after the last one.
            if (groupIndex != groupedOrders.size - 1) {
                LayoutInflater.from(context).inflate(R.layout.include_common_interval, layoutOrders)
            }
        }
    }

    /**
     * Runs only under the wallet switch. The binder listens to the calculator and writes results
     * to the total and remark views in the bound layout.
     */
    private fun initOrderCalculator() {
        if (!mProductFactory.config.walletSwitch.isEnabled) return
        orderPriceCalculator.orderContext = mProductFactory
        val priceBinder = OrderPriceBinder()
        orderPriceCalculator.addListener(priceBinder)
        priceBinder.setPriceView(binding!!.priceTextViewAll)
        priceBinder.setRemarkView(binding!!.priceTextViewAllRemark)
    }

    /**
     * 初始化钱包支付与优惠券选择
     */
    private fun initWalletHelper() {
        findViewById<TextView>(R.id.tv_price_all_label).text = "仍需支付："
        // A ViewStub can be inflated only once, so this method must not run twice.
        val walletView = findViewById<ViewStub>(R.id.stub_wallet_use).inflate()
        val helper = OrderConfirmWalletHelper(
            walletView,
            mProductFactory,
            this,
            orderPriceCalculator,
            binding!!.priceTextViewAll,
            binding!!.priceTextViewAllRemark
        )
        walletHelper = helper
        bindWalletHelperCallbacks(helper)
        // On each pay-type change, the total is set to the helper's pay price. The coupon row
        // shows the wallet deduction only when the wallet is checked, and 0 otherwise. The
        // add-order tips are rebuilt and the pay bar is refreshed, which needs initView to have
        // bound payBarBinding.
        helper.setOnPayTypeChangedListener(object : PayTypeHelper.PayTypeChangeListener {
            override fun onPayTypeChanged(payTypeHelper: PayTypeHelper) {
                priceTextAll.setPriceFen(helper.payPriceFen)
                if (payTypeHelper.isWalletChecked) {
                    couponHolder?.setDeductAmount(helper.walletDeductFen)
                } else {
                    couponHolder?.setDeductAmount(0L)
                }
                initAddOrderTips()
                helper.updatePayBar(payBarBinding!!)
            }
        })
        val list = orderList
        // Only a single order that has a receiver gets the button bound here and the present-order
        // flag set; bindPayButton in onCreate binds the button again in every case.
        if (list != null && list.size == 1) {
            val order = list[0]
            if (order.receiver != null) {
                walletHelper?.bindButton(btnPayOrder)
                walletHelper?.setPresentOrder(order.is_present_order)
            }
        }
        // Stores the coupon, shows it in the holder and refreshes the total. It is used directly
        // when no helper exists and is also registered on the helper.
        val mUpdateCoupon = object : OrderConfirmWalletHelper.CouponUpdateCallback {
            override fun onCouponUpdated(coupon: Coupon?, needAutoSubmit: Boolean, showLoading: Boolean) {
                couponHolder!!.setCoupon(coupon, true)
                selectedCoupon = coupon
                refreshPriceDisplay()
            }
        }
        // The coupon row exists only when the coupon switch is on; otherwise couponHolder stays
        // null and every use goes through ?.
        if (mProductFactory.config.couponSwitch.isEnabled) {
            val couponView = findViewById<ViewStub>(R.id.stub_coupon_layout).inflate()
            val holder = CouponSelectViewHolder(this, couponView)
            couponHolder = holder
            holder.setOrders(orderList)
            holder.setCoupon(null, false)
            // A user's pick goes through the helper when present, without a loading indicator, so
            // the helper recalculates first.
            holder.setOnCouponSelectListener { coupon, _, _ ->
                if (walletHelper != null) {
                    walletHelper?.updateCoupon(coupon, needShowPoundageDiscount, false)
                } else {
                    mUpdateCoupon.onCouponUpdated(coupon, true, false)
                }
            }
            walletHelper?.setCouponUpdateCallback(mUpdateCoupon)
        }
        walletHelper?.setCouponHolder(couponHolder)
    }

    /**
     * Copies the latest calculation into the options and stops if the calculator reports the price
     * as not ready. The options are marked wallet-checked only when the wallet is both available
     * and selected.
     */
    private fun submitOrder(view: View, options: OrderConfirmOptions) {
        options.calculateResult = orderPriceCalculator.calculateResult
        if (!orderPriceCalculator.checkPriceReady()) return
        if (walletHelper != null) {
            if (walletHelper!!.payTypeHelper.isWalletAvailable && walletHelper!!.payTypeHelper.isWalletSelected) {
                options.isWalletChecked = true
            }
        }
        if (orderList != null) {
            ClickEvent.bindClickTrace(view)
            OrderConfirmWalletHelper.trackPayClick(view, walletHelper, orderList, getEquipEidOrSns())
        }
        startPay(options)
    }

    /**
     * If the pay-type helper intercepts, it receives a lambda that calls startPay again with the
     * same options, so the flow can resume later; this call then returns without paying.
     */
    private fun startPay(orderConfirmOptions: OrderConfirmOptions) {
        val list = orderList ?: return
        if (walletHelper?.payTypeHelper?.interceptPay(this, orderList!!, orderConfirmOptions) {
                startPay(orderConfirmOptions)
            } == true) {
            return
        }
        if (walletHelper != null) {
            PayLog.instance.reportGoodConfirm(orderPriceCalculator, walletHelper!!.payTypeHelper, orderConfirmOptions)
        }
        val item = PayItem(getOrderIdsForEpay(), mProductFactory.identifier)
        // The wallet fields are filled under the same switch that makes onCreate create
        // walletHelper, so the !! relies on that pairing.
        if (mProductFactory.config.walletSwitch.isEnabled) {
            item.walletEnabled = true
            item.coupon = selectedCoupon
            item.walletAmount = walletHelper!!.walletDeductFen
        }
        // One storage type per order, in list order.
        val storageTypes = ArrayList<Int>()
        for (order in list) {
            storageTypes.add(order.equip.storage_type)
        }
        item.storageTypes = storageTypes
        // The helper's second intercept applies only to a single-order batch.
        if (list.size == 1) {
            if (walletHelper?.interceptPay(this, list[0], item) == true) {
                return
            }
        }
        // The AI-discount flag and game order number come from the first order only, even when
        // several orders are paid together.
        item.hitAiDiscount = list[0].hit_ai_discount
        item.gameOrderSn = list[0].equip.game_ordersn
        walletHelper?.fillPayItem(item, orderConfirmOptions)
        if (mProductFactory.isXyq()) {
            XyqBargainConfirmOrderHelper.fillPayItem(item, list[0])
        }
        // A single order sends the total the user confirmed, as the xyq confirm page does.
        val confirmPriceTotal = orderConfirmOptions.confirmInfo.confirmPriceTotal
        // A confirmed total of 0 or less leaves confirmOptions unset.
        if (list.size == 1 && confirmPriceTotal > 0) {
            item.confirmOptions = hashMapOf("confirm_price_total" to confirmPriceTotal.toString())
        }
        EpayPayHelper.startPay(this, item, 6)
    }

    /**
     * Starts from the sum of order prices. When the helper exists, it first receives the current
     * coupon and orders, and its payPriceFen replaces that sum. The remark shows the total
     * discount only when it is above 0; a discount of 0 hides it.
     */
    private fun refreshPriceDisplay() {
        var price = getOrdersTotalPrice()
        orderList?.let { checkCrossServerPoundage(it) }
        if (walletHelper != null) {
            walletHelper!!.updateCoupon(selectedCoupon, needShowPoundageDiscount, false)
            walletHelper!!.setOrders(orderList!!)
            priceTextAll.setShowEmpty(true)
            price = walletHelper!!.payPriceFen
        }
        priceTextAll.setPriceFen(price)
        val discount = getTotalDiscount()
        if (discount > 0L) {
            priceTextAllRemark.visibility = View.VISIBLE
            priceTextAllRemark.text = "已优惠￥" + MoneyFormatter.formatCents(discount)
        } else {
            priceTextAllRemark.visibility = View.GONE
        }
        couponHolder?.setDeductAmount(walletHelper!!.walletDeductFen)
        // The coupon row is shown or hidden as the helper's isCouponVisible says.
        walletHelper?.let { helper ->
            val couponVisible = helper.isCouponVisible
            couponHolder?.mView?.visibility = if (!couponVisible) View.GONE else View.VISIBLE
        }
        walletHelper?.updatePayBar(payBarBinding!!)
    }

    /**
     * Rebuilt on every pay-type change. The rich-text tip from config is preferred when it is not
     * empty, else the plain tip; a cross-server line is added based on the first order only.
     * tvAddOrderTip must already be assigned, which initView does just before calling this.
     */
    private fun initAddOrderTips() {
        tvAddOrderLinkTip = findViewById<View>(R.id.tv_add_order_link_tip) as TextView
        tvAddOrderLinkTip.movementMethod = LinkMovementMethod.getInstance()
        val builder = SpannableStringBuilder()
        val customTip: CharSequence = productFactory.config.addOrderTipsConfig.addOrderTipsRichText.value()
        val tip: String = if (customTip.length != 0) {
            productFactory.config.addOrderTipsConfig.addOrderTipsRichText.value()
        } else {
            productFactory.config.addOrderTipsConfig.addOrderTips.value()
        }
        if (!TextUtils.isEmpty(tip)) {
            builder.append(tip).append("\n")
        }
        val list = orderList
        if (list != null && list.size >= 1) {
            if (isCrossServerPurchase(list[0])) {
                builder.append("•此订单交易成功后将存放至该角色的跨服钱庄，若取至本服可能需要缴纳额外费用。\n")
            }
        }
        RichText.of(builder.toString()).into(tvAddOrderTip)
        val linkBuilder = SpannableStringBuilder()
        linkBuilder.append(TextSpanHelper.buildPrefixedText(context, "下单成功即代表同意"))
        tvAddOrderLinkTip.text = linkBuilder
    }

    /**
     * The random-draw tip is shown if any order is a random-draw order. The close button hides it
     * and logs a click. The multi-account text replaces the default only when both a random-draw
     * order exists and the server flags multi-account identity.
     */
    private fun applyPreviewExtras(result: JSONObject) {
        var hasRandomDrawOrder = false
        orderList?.forEach { order ->
            if (order.isRandomDrawOrder()) {
                hasRandomDrawOrder = true
            }
        }
        binding?.layoutRandomDrawTip?.showIf(hasRandomDrawOrder)
        binding?.ivCloseRandomDrawTip?.setOnClickListener {
            EventTracker.getInstance().track(ClickEvent.CLOSE_RANDOM_DRAW_TIP)
            binding?.layoutRandomDrawTip?.showIf(false)
        }
        if (hasRandomDrawOrder && result.optBoolean("is_multi_account_identity")) {
            binding?.tvRandomDrawTip?.setText(R.string.tip_buy_draw_fail_refund_multi_account)
        }
    }


    /**
     * A binding is inflated for every order, but it is added to the list only when bindOrder
     * returns true.
     */
    private fun addRoleTransferView(order: Order) {
        val binding = LayoutBuyerRoleTransferInfoBinding.inflate(LayoutInflater.from(this))
        val holder = RoleTransferViewHolder(binding)
        if (holder.bindOrder(order)) {
            layoutOrders.addView(holder.mView)
        }
    }

    /**
     * The two pay-bar buttons differ only in the addCard flag. The calculator listener refreshes
     * the pay bar after each result and calls super first, so the base listener's handling still
     * runs.
     */
    private fun initEvents() {
        btnPayOrder.setOnClickListener(this)
        payBarBinding?.also { binding ->
            binding.confirmButton.setOnClickListener { view ->
                submitOrder(view, OrderConfirmOptions())
            }
        }
        payBarBinding?.also { binding ->
            binding.addCardButton.setOnClickListener { view ->
                submitOrder(view, OrderConfirmOptions().apply { addCard = true })
            }
        }

        orderPriceCalculator.addListener(object : CalculateResultListener() {
            override fun onCalculateResult(calculateResult: CalculateResult) {
                super.onCalculateResult(calculateResult)
                // 计算结果回调后更新支付栏展示
                payBarBinding?.let { binding ->
                    walletHelper?.updatePayBar(binding)
                }
            }
        })
    }

    /**
     * priceTextAll and priceTextAllRemark are created in code here instead of being looked up in
     * the layout.
     */
    private fun initView() {
        binding = ActivityOrderConfirmBinding.bind(findViewById(R.id.layout_activity_root))
        layoutOrders = findViewById<View>(R.id.layout_orders) as LinearLayout
        btnPayOrder = findViewById<View>(R.id.btn_pay_order) as Button
        priceTextAll = PriceTextView(context)
        priceTextAllRemark = TextView(context)
        tvOrderTips = findViewById<View>(R.id.tv_order_tips) as TextView
        layoutAnnouncement = findViewById<View>(R.id.layout_announcement)


        payBarBinding = LayoutAddOrderPayBarConfirmAndAddCardBinding.bind(findViewById(
            R.id.layout_add_order_pay_bar_confirm_and_add_card_root))


        // Only orders with status 3 or 2 and a non-empty origin server name get a migration tip.
        val needToShowRoleTransferOrders = orderList?.filter { order ->
            (
                    (order.migrate_status == 3 || order.migrate_status == 2)
                            && !order.equip?.migrate_from_server_name.isNullOrEmpty())
        }


        // The first order's top_tips wins over the migration tip; when neither applies,
        // tvOrderTips is left untouched.
        if (!TextUtils.isEmpty(orderList?.get(0)?.top_tips)) {
            tvOrderTips.visibility = View.VISIBLE
            tvOrderTips.text = orderList?.get(0)?.top_tips
        } else if (!(needToShowRoleTransferOrders.isNullOrEmpty())) {
            tvOrderTips.visibility = View.VISIBLE
            tvOrderTips.text = buildMigrateTipText(needToShowRoleTransferOrders)
        }

        tvAddOrderTip = findViewById<View>(R.id.tv_add_order_tip) as TextView

        initAddOrderTips()
    }

    /**
     * The wallet helper's page parameters, when non-null, replace the base class's parameters.
     */
    override fun getPageParams(action: BaseLogEvent): Map<String, String>? {
        walletHelper?.getPageParams(action)?.let {
            return it
        }
        return super.getPageParams(action)
    }

    /**
     * True only when all of these hold: a receiver role exists, its server differs from the
     * equip's server, the product isTx2, and storage_type is 3. With no receiver role the result
     * is false.
     */
    fun isCrossServerPurchase(order: Order): Boolean {
        val role = order.getReceiverRole() ?: return false
        val isCrossServer = role.serverid != order.equip.serverid
        return isCrossServer &&
                currentProduct.isTx2() &&
                order.equip.storage_type == 3
    }

    override fun onBackPressed() {
        // With no helper, selectedPayType is null, which is not PRE_AUTHORIZED_PAY, so the
        // intervention-coupon check still runs.
        if (walletHelper?.selectedPayType != PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY) {
            // 已展示拦截券时消费返回事件
            if (interventionCouponHelper?.checkAndShowCoupon() == true) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_pay_order) {
            submitOrder(v, OrderConfirmOptions())
        }
    }

    /**
     * The order of steps matters: extras before views, views before the calculator that uses
     * binding, events and calculator before the wallet helper, the first price refresh before the
     * server preview request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_confirm)
        setupToolbar()
        setTitle("确认订单")
        readIntentExtras()
        initView()
        initOrderCalculator()
        initEvents()
        renderOrderList()
        if (mProductFactory.config.walletSwitch.isEnabled) {
            initWalletHelper()
        }
        refreshPriceDisplay()
        loadOrderPreview()
        bindPayButton()
        orderList?.let { orders ->
            walletHelper?.setOrders(orders)
        }

        // Created after loadOrderPreview returns. A received coupon becomes the selection and is
        // pushed into the helper, the coupon row and the total.
        interventionCouponHelper = OrderInterventionCouponHelper(this, mProductFactory, object : OrderInterventionCouponHelper.CouponCallback {
            override fun onCouponReceived(coupon: Coupon?) {
                selectedCoupon = coupon
                walletHelper?.updateCoupon(selectedCoupon, needShowPoundageDiscount, false)
                couponHolder!!.setCoupon(selectedCoupon, false)
                refreshPriceDisplay()
            }
        })

        // Reset first so the shared flag does not keep an earlier value; it ends up true if any
        // order's equip is a mobile equip.
        TakeawayHint.getInstance().enabled = false
        orderList?.forEach { order ->
            if (TakeawayHint.isMobileEquip(order.equip)) TakeawayHint.getInstance().enabled = true
        }
        startPageTrace()
        EventTracker.getInstance().trackPageViewLegacy(this, "确认订单页")
    }

    companion object {
        const val KEY_ORDER_LIST: String = "key_order_list"

        /**
         * Copies the list into an ArrayList so it can be put as a parcelable list extra under
         * KEY_ORDER_LIST.
         */
        fun start(context: Context, orders: List<Order>) {
            val intent = Intent(context, OrderConfirmActivity::class.java)
            intent.putParcelableArrayListExtra(KEY_ORDER_LIST, ArrayList(orders))
            context.startActivity(intent)
        }

    }
}
