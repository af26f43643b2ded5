/*
 * Builds the price and discount labels shown next to items, and runs the quick-buy flow that takes
 * a listed equip to an order screen. quickBuy and openOrderFromScan both go through
 * quickBuyWithArgument, which branches on productFactory.isXyq. For that product it previews the
 * order through OrderApi, and PreviewOrderCallback opens the confirm screen. Other products query
 * the equip detail first, and EquipDetailCallback then picks one of three routes: fetch an unpaid
 * order's detail, send that unpaid order to legacy pay, or open AddOrderActivity.
 * QuickBuyArgument.extraBundle reaches the preview request, the order-detail screen and
 * AddOrderActivity, but not legacy pay.
 */
package com.netease.cbg.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.darkmode.DarkModeManager
import com.netease.cbg.R
import com.netease.cbg.activities.AddOrderActivity
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.http.cbgapi.OrderApi
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.OrderConfirmActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import dranera.MainThreadErrorCatcher
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

object QuickBuyHelper {
    /**
     * Returns null unless price is above zero and hasTag is true. Otherwise it returns "(" + label
     * + "-￥" + formatted cents + ")", with the colour span only on the "-￥amount" part. For
     * example, price 0 gives null even when hasTag is true.
     */
    fun buildPriceText(price: Long, hasTag: Boolean, label: String = "含优惠"): CharSequence? = Unit.run {
        var priceText: SpannableStringBuilder? = null
        if (price > 0 && hasTag) {
            priceText = SpannableStringBuilder()
            priceText.append("($label")
            val s = SpannableString("-￥${MoneyFormatter.formatCents(price)}")
            s.setSpan(
                ForegroundColorSpan(
                    DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1)
                ),
                0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceText.append(s)
            priceText.append(")")
        }
        return priceText
    }

    /**
     * Uses the default label, with isNetMode deciding whether the text is shown.
     */
    fun buildDefaultPriceText(price: Long, isNetMode: Boolean): CharSequence? = run {
        return buildPriceText(price, isNetMode)
    }

    /**
     * Works like buildPriceText, but is gated only on discountPrice > 0. A null or empty title
     * falls back to the fixed activity-discount label.
     */
    fun buildDiscountText(discountPrice: Long, discountTitle: String?): CharSequence? = run {
        var discountText: SpannableStringBuilder? = null
        if (discountPrice > 0) {
            discountText = SpannableStringBuilder()
            if (!TextUtils.isEmpty(discountTitle)) {
                discountText.append("($discountTitle")
            } else {
                discountText.append("(含活动优惠")
            }
            val s = SpannableString("-￥${MoneyFormatter.formatCents(discountPrice)}")
            s.setSpan(
                ForegroundColorSpan(
                    DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1)
                ),
                0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            discountText.append(s)
            discountText.append(")")
        }
        return discountText
    }

    /**
     * A null result from buildDiscountText, which happens whenever discountPrice <= 0, sets the
     * view to GONE so it takes no space. Otherwise the view is shown with the built text.
     */
    fun bindDiscountText(textView: TextView, discountPrice: Long, discountTitle: String?) = run {
        val discountText: CharSequence? = buildDiscountText(discountPrice, discountTitle)
        if (discountText.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = discountText
        }
    }

    /**
     * Builds an Equip that holds only serverid, eid and game_ordersn, the identifiers the later
     * preview and detail requests are keyed by. Every other field keeps its default.
     */
    fun openOrderFromScan(
        productFactory: ProductFactory,
        context: Context,
        serverid: Int,
        eid: String?,
        game_ordersn: String?,
        scanAction: ScanAction,
        extraBundle: Bundle?
    ) {
        val equip = Equip()
        equip.serverid = serverid
        equip.eid = eid
        equip.game_ordersn = game_ordersn
        quickBuyWithArgument(productFactory, context, QuickBuyArgument(equip, scanAction).apply {
            // Sets the extra bundle only when the scan supplied one, so the argument's null
            // default stays otherwise.
            extraBundle?.let { this@apply.extraBundle = it }
        })
    }

    /**
     * Serializes the equip to JSON under "detail_equip_info", without the two description fields.
     * If the JSON step throws, the exception is reported and the activity still starts without
     * that extra.
     */
    fun openAddOrder(context: Context, equip: Equip, productFactory: ProductFactory, scanAction: ScanAction?, bundle: Bundle?) {
        val intent = Intent(context, AddOrderActivity::class.java)
        val extras = Bundle()
        try {
            val json = JSONObject(JsonBundleUtils.toJson(equip))
            json.remove("equip_desc")
            json.remove("equip_desc_extra")
            extras.putString("detail_equip_info", json.toString())
        } catch (ignore: JSONException) {
            MainThreadErrorCatcher.reportException(ignore)
        }
        // The view location and tag value are added only when a scan action exists. The tag value
        // is also skipped when it is empty.
        if (scanAction != null) {
            intent.putExtra("key_view_loc", scanAction.rawKey)
            if (!TextUtils.isEmpty(scanAction.tagValue)) {
                extras.putString(ScanAction.tagKey, scanAction.tagValue)
            }
        }
        intent.putExtra("key_product", productFactory.productKey)
        intent.putExtra("key_game_ordersn", equip.game_ordersn)
        // The caller's bundle is merged after the built extras, so any key in both is taken from
        // the caller's bundle.
        intent.putExtras(extras)
        //额外参数
        bundle?.apply {
            intent.putExtras(bundle)
        }
        context.startActivity(intent)

    }

    /**
     * Exposed as a static method so Java code can call it without going through the object
     * instance.
     */
    @JvmStatic
    fun quickBuy(productFactory: ProductFactory, context: Context, equip: Equip, originalScanAction: ScanAction) {
        quickBuyWithArgument(productFactory, context, QuickBuyArgument(equip, originalScanAction))
    }

    fun quickBuyWithArgument(
        productFactory: ProductFactory,
        context: Context,
        quickBuyArgument: QuickBuyArgument
    ): Unit = Unit.run {
        val equip = quickBuyArgument.equip
        // From here on, the scan action used for every request carries the equip's tag_key
        // payload.
        val scanAction = quickBuyArgument.scanAction.clone().appendTagPayload(equip.tag_key)
        if (productFactory.isXyq) {
            // A fake role is blocked unless storage_type is 4. In that case only a dialog is shown
            // and no request is made.
            if (isQuickBuyBlocked(equip)) {
                DialogHelper.showMessageWithTitle(context, "少侠当前暂无角色,无法使用此功能,赶快先买个角色吧", "我知道了")
                return
            }
            // Passes the extra bundle to the preview request, and the callback later hands the
            // response to the confirm screen.
            OrderApi.previewOrder(
                productFactory,
                equip.serverid,
                equip.eid,
                if (scanAction != null) scanAction.rawKey else null,
                null,
                quickBuyArgument.extraBundle,
                PreviewOrderCallback(context, scanAction),
            )
        } else {
            // The detail response decides the route: pay an existing unpaid order or create a new
            // one. That is why it is fetched before any order screen opens.
            EquipApi.queryEquipDetail(
                productFactory,
                equip.serverid,
                equip.eid,
                equip.game_ordersn,
                responseHandler = EquipDetailCallback(context, equip, productFactory, quickBuyArgument, scanAction)
            )
        }
    }

    private fun isQuickBuyBlocked(equip: Equip): Boolean = run {
        return LoginInformation.getInstance().isFakeRole && equip.storage_type != 4
    }

    /**
     * Asks user_info.py for the unpaid order's detail. The request is keyed by that order's
     * orderid_to_epay and the server id of the equip passed in.
     */
    private fun fetchOrderDetail(
        context: Context,
        originalEquip: Equip,
        unpaidUserOrder: JSONObject,
        productFactory: ProductFactory,
        argument: QuickBuyArgument
    ) = Unit.run {
        val params = HashMap<String, String>()
        params["act"] = "get_order_detail"
        params["serverid"] = originalEquip.serverid.toString()
        params["orderid_to_epay"] = unpaidUserOrder.optString("orderid_to_epay")
        val callback = OrderDetailCallback(context, argument)
        productFactory.networkClient.request("user_info.py", params, callback)
    }

    /**
     * Passes the whole preview response, together with the tagged scan action, to the xyqcbg
     * OrderConfirmActivity.
     */
    private class PreviewOrderCallback(context: Context, private val scanAction: ScanAction?) :
        BaseHttpCallback(context, true) {
        @SuppressLint("JSONGetValueError")
        override fun onSuccess(result: JSONObject) {
            val previewOrderData = OrderConfirmActivity.PreviewOrderData(result, scanAction)
            OrderConfirmActivity.startFromPreviewOrderData(context, previewOrderData)
        }
    }

    /**
     * Opens com.netease.cbg.activities.OrderConfirmActivity, a different class from the one
     * PreviewOrderCallback starts. The single parsed order is wrapped in a one-item list.
     */
    private class OrderDetailCallback(
        private val context: Context,
        val arument: QuickBuyArgument
    ) : BaseHttpCallback(context, "数据加载中") {
        override fun onSuccess(response: JSONObject) {
            try {
                val order = Order.parse(response.getJSONObject("order"))
                val intent = Intent(context, com.netease.cbg.activities.OrderConfirmActivity::class.java)
                intent.putParcelableArrayListExtra("key_order_list", ArrayList(listOf(order)))
                // The extra bundle is put straight under this key. openAddOrder ends up with the
                // same key through the nested bundle below.
                intent.putExtra("key_extra_preview_order_params", arument.extraBundle)
                context.startActivity(intent)
            } catch (e: JSONException) {
                ToastUtils.showToastText(context, "获取订单信息错误")
            }
        }
    }

    private class EquipDetailCallback(
        private val context: Context,
        private val originalEquip: Equip,
        private val productFactory: ProductFactory,
        private val argument: QuickBuyArgument,
        private val scanAction: ScanAction?
    ) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) = Unit.run {
            val equipJson = result.optJSONObject("equip")
            val unpaidUserOrder = equipJson?.optJSONObject("unpaid_user_order")
            // If parsing the returned equip throws, the flow continues with the equip the caller
            // passed in, which may hold only its identifiers.
            val equip = try {
                Equip.parse(result.optJSONObject("equip"))
            } catch (e: Exception) {
                originalEquip
            }

            if (unpaidUserOrder != null) {
                // A config flag chooses between fetching the unpaid order's detail screen and
                // going straight to legacy pay.
                if (productFactory.productConfig.unpaidOrderDetailConfig.isEnabled()) {
                    fetchOrderDetail(context, equip!!, unpaidUserOrder, productFactory, argument)
                } else {
                    // mContext is cast to Activity, so this route needs the callback to have been
                    // created with an Activity context.
                    EpayPayHelper.startLegacyPay(
                        mContext as Activity,
                        unpaidUserOrder.optString("orderid_to_epay"),
                        6,
                        equip.storage_type,
                        productFactory.productKey
                    )
                }
            } else {
                // No unpaid order exists, so a new order is started. The extra bundle is nested
                // under "key_extra_preview_order_params", and openAddOrder merges it so the key
                // appears directly in the intent extras. An empty bundle is passed when there are
                // no extras.
                openAddOrder(context, equip!!, productFactory, scanAction, Bundle().also { bundle ->
                    argument.extraBundle?.let {
                        bundle.putBundle("key_extra_preview_order_params", it)
                    }
                })
            }
        }
    }

    /**
     * Holds what one quick-buy run needs: the equip, the scan action before tagging, and optional
     * extras that are set after construction.
     */
    class QuickBuyArgument(
        val equip: Equip,
        val scanAction: ScanAction,
    ) {
        var extraBundle: Bundle? = null
    }

}
