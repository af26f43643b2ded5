/*
 * Computes checkout prices on the server for a set of orders and passes the result to registered
 * listeners and an optional display callback. setUseWallet, setCoupon with two arguments,
 * setRoleTransform, setOrders and setPreviewJson each call scheduleCalculate, which bumps
 * requestCount and posts a check 10 ms later, so a burst of changes sends one request. If an order
 * was staged with setOrder, requestFee previews it first to get new preview JSON, then
 * requestCheckoutDisplay posts the parameters and parses CalculateResult. requestCount and
 * responseCount together track outstanding requests, so stale replies are dropped.
 */
package com.netease.cbg.module.order

import android.content.Context
import android.text.TextUtils
import app.ext.toUnicodeEscapes
import app.payment.ui.PriceCalculateListener
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.OrderApi
import com.netease.cbg.models.Order
import com.netease.cbg.models.attributes.OriginJsonDataInfo
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject
import utils.choose
import app.thread.MainThreadHelper

class ServerPriceCalculator(private val context: Context) : OrderFeeHelper.OrderPriceSummary() {

    companion object {
        private const val TAG = "ServerPriceCalculator"

        /**
         * Runs 10 ms after scheduleCalculate and lets only the latest requestId proceed: three
         * setters in a row give ids 1, 2 and 3, so ids 1 and 2 only bump responseCount and id 3
         * starts the request.
         */
        private fun delayedCalculate(requestId: Int, that: ServerPriceCalculator) {
            if (requestId == that.requestCount.get()) {
                // 开始请求网络，计算价格
                that.finishCalculate()
            } else {
                // 本次请求是无效的：有新的请求更晚发出来
                that.responseCount.incrementAndGet()
            }
        }
    }

    /**
     * True while a scheduled request has not yet been superseded, failed or answered; each of
     * those outcomes in this class increments responseCount.
     */
    private fun hasPendingRequests(): Boolean {
        return requestCount.get() > responseCount.get()
    }

    /**
     * Set false when a calculation starts and true only after a checkout-display reply is parsed,
     * so checkPriceReady reports false during any recalculation.
     */
    var calculating = false
    private var roleTransform = false
    private var useWallet = false
    private var previewJson: JSONObject? = null
    var displayCallback: CheckoutDisplayCallback? = null

    /** 是否使用优惠券 */
    var couponApplied = false
        private set

    /** 跨区拍档分成文案 */
    var crossPdgInfos: JSONArray? = null
    /**
     * Only stops new scheduling; a check that is already posted still runs.
     */
    var paused = false

    /**
     * The staged order is used by the next order preview and cleared once that preview succeeds.
     */
    private var orderReady = false
    private var order: Order? = null

    /** 计算结果 */
    var calculateResult: CalculateResult = CalculateResult()
        private set
    private var listeners: MutableList<PriceCalculateListener> = mutableListOf()

    private fun notifyResult(result: CalculateResult) {
        listeners.forEach { it.onCalculated(result) }
    }

    private fun notifyCalculateStart() {
        LogHelper.h(TAG, "notifyCalculateStart: ${requestCount.get()}")
        listeners.forEach { it.onCalculateReset() }
    }

    /**
     * requestCount counts scheduled calculations and responseCount counts finished ones; their
     * difference is the number still outstanding.
     */
    private var requestCount: AtomicInteger = AtomicInteger()
    private var responseCount: AtomicInteger = AtomicInteger()

    /** 其他推荐商品订单ID */
    private val otherOrderIds = arrayListOf<String>()

    /**
     * Gates only displayCallback; listeners get onCalculated either way.
     */
    var autoCalculate = true

    private fun scheduleCalculate() {
        if (paused) return
        // Setters called before setPreviewJson supplies data schedule nothing and are not counted.
        if (!hasPreviewJson()) return
        requestCount.incrementAndGet() // 统计计算请求
        val requestId = requestCount.get()
        MainThreadHelper.postDelayed({ delayedCalculate(requestId, this) }, 10L)
    }

    private fun finishCalculate() {
        calculating = false
        notifyCalculateStart()
        requestFee()
    }

    /**
     * 发起费率计算
     */
    private fun requestFee() {
        if (orderReady && order != null) {
            val api = OrderApi
            // Needs orderContext to be set and to be a ProductFactory, or this line throws.
            val orderContext = orderContext!!
            val orderIdToEpay = order?.orderid_to_epay.orEmpty()
            api.previewOrderByOrder(orderContext as ProductFactory, orderIdToEpay, object : BaseHttpCallback(context, false) {
                override fun onError(errorInfo: ApiResponse) {
                    ToastUtils.showToastText(context, "费率计算错误，请稍后重试")
                    responseCount.incrementAndGet()
                }

                override fun onSuccess(result: JSONObject) {
                    if (order != null && hasBindCoupon) {
                        setCoupon(null)
                    }
                    orderReady = false // 只计算下单前1次
                    order = null // 只计算下单前1次
                    crossPdgInfos = null
                    // updatePreviewJson is used instead of setPreviewJson so that storing the
                    // preview does not schedule another calculation.
                    updatePreviewJson(result)
                    requestCheckoutDisplay()
                }
            })
        } else {
            requestCheckoutDisplay()
        }
    }

    /** 获取费率数据，通知计算结果 */
    private fun requestCheckoutDisplay() {
        val params = hashMapOf<String, String>()
        params["is_use_wallet"] = this.useWallet.choose("1", "0")
        params["preview_order"] = this.previewJson?.optString("_request_id").orEmpty()

        /** 用户选中的优惠券 */
        val selectedCoupon = if (!hasBindCoupon) getSelectedCoupon() else null
        val selectedCouponInfo = selectedCoupon?.getAttribute(OriginJsonDataInfo::class.java)
        val selectedCouponJson = selectedCouponInfo?.originDataJsonLocal
        if (selectedCouponJson != null) {
            params["coupon_info"] = selectedCouponJson.toString().toUnicodeEscapes()
        }
        /** 跨区拍档分成文案 */
        if ((this.crossPdgInfos?.length() ?: 0) > 0) {
            // 这里需要根据优惠券使用情况只选择某一阶段的文案
            val bizType = couponApplied.choose("common_pdg_activity", "origin")
            val infos = this.crossPdgInfos
            if (infos != null) {
                // Only the first item whose biz_type matches is sent; if none matches, the
                // parameter is left out.
                for (index in 0 until infos.length()) {
                    val item = infos.optJSONObject(index)
                    if (TextUtils.equals(bizType, item.optString("biz_type"))) {
                        params["user_select_cross_pdg_biz_info"] = item.toString().toUnicodeEscapes()
                        break
                    }
                }
            }
        }

        /** 转牌角色 */
        if (roleTransform) {
            val rule = previewJson?.optJSONObject("role_transform_rule")
            if (rule != null) {
                params["role_transform_rule"] = rule.toString()
            }
        }
        /** 推荐订单 */
        if (otherOrderIds.isNotEmpty()) {
            // IDs are joined with commas, so a and b become "a,b".
            val ids = TextUtils.join(",", otherOrderIds)
            params["other_orders_request_id"] = ids
        }
        val path = "/cgi/api/get_checkout_display"
        orderContext?.networkClient?.doPost(path, params, object : BaseHttpCallback(context) {
            override fun onError(errorInfo: ApiResponse) {
                ToastUtils.showToastText(context, "费率计算错误，请稍后重试")
                responseCount.incrementAndGet()
            }

            override fun onSuccess(result: JSONObject) {
                // Drops a reply while a newer request is outstanding: with requestCount 3 and
                // responseCount 1 this reply is counted and dropped, and the next reply finds 3 >
                // 3 false and is parsed.
                if (this@ServerPriceCalculator.requestCount.get() > this@ServerPriceCalculator.responseCount.get() + 1) {
                    responseCount.incrementAndGet()
                    return // 时序判断：仅响应最近的一次请求
                }
                /* 解析计算结果 */
                calculateResult = JsonBundleUtils.fromJson(result.toString(), CalculateResult::class.java)
                calculating = true // 已经可以执行计算
                // Incremented before notifying so hasPendingRequests below is false when this was
                // the last outstanding request.
                responseCount.incrementAndGet()
                notifyResult(calculateResult)
                if (autoCalculate && !hasPendingRequests()) {
                    displayCallback?.onCheckoutDisplay(calculateResult, this@ServerPriceCalculator, result, params)
                }
            }
        })
    }

    fun addListener(listener: PriceCalculateListener) {
        listeners.add(listener)
    }

    /** 价格是否已经获得 */
    fun checkPriceReady(): Boolean {
        // A new calculation starts only when none is in flight, so repeated checks do not pile up
        // requests.
        if (!calculating) {
            ToastUtils.showCenterToast(context, "费用计算中，请稍后重试")
            if (!hasPendingRequests()) {
                scheduleCalculate()
            }
        }
        return calculating
    }

    val epaySaveChannelFee: Long
        get() = calculateResult.epaySaveChannelFee

    val priceWalletUse: Long
        get() = calculateResult.priceWalletUse

    fun getSelectedCoupon(): Coupon? {
        return getCoupon()
    }

    /** The order goes through a role transfer (the confirm page then prices it with a pay request). */
    fun isRoleTransform(): Boolean = roleTransform

    fun setRoleTransform(value: Boolean) {
        this.roleTransform = value
        scheduleCalculate()
    }

    /**
     * Schedules nothing; the order is previewed on the next scheduled run.
     */
    fun setOrder(order: Order) {
        this.order = order
        orderReady = true
    }

    fun setOrders(orders: List<Order>) {
        this.orders.clear()
        this.orders.addAll(orders)
        scheduleCalculate()
    }

    /**
     * Schedules nothing; the IDs go out with the next checkout-display request.
     */
    fun setOtherRecommendOrderIds(otherRecommendOrderIds: List<String>) {
        otherOrderIds.clear()
        otherOrderIds.addAll(otherRecommendOrderIds)
    }

    /**
     * 传入后台计算价格相关的参数，来后台计算购买需要花费的总价
     *
     * @param json 原始数据
     */
    fun setPreviewJson(json: JSONObject?) {
        this.previewJson = json
        scheduleCalculate()
    }

    fun setCoupon(coupon: Coupon?, couponApplied: Boolean) {
        setCoupon(coupon)
        // couponApplied decides which crossPdgInfos entry the next request sends.
        this.couponApplied = couponApplied
        scheduleCalculate()
    }

    fun isWalletUsed(): Boolean = useWallet

    /** False when no order accepts the wallet (walletPayType 3). */
    fun isWalletAvailable(): Boolean = walletPayType != 3

    fun setUseWallet(useWallet: Boolean) {
        this.useWallet = useWallet
        scheduleCalculate()
    }

    private fun hasPreviewJson(): Boolean {
        return previewJson != null
    }

    private fun updatePreviewJson(json: JSONObject) {
        this.previewJson = json
    }

}
