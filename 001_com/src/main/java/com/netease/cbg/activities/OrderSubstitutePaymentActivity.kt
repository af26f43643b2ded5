/*
 * Shows an order that a friend is asked to pay for. The order arrives as a parcelable intent
 * extra, its live status is fetched from OrderApi on every resume, and each response drives the
 * status texts and rebuilds the equipment card. The pay button fetches the pay-for-other info
 * again and passes it to ShareForPayCallback, while shareToWeChat builds the share action that
 * ShareResultCallback runs. Most methods first offer their call to ThunderUtil when the matching
 * Thunder field is set, and skip their own body when canDrop returns true. The view fields are
 * bound in initView during onCreate, which happens before onResume starts requestOrderDetail.
 */
package com.netease.cbg.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.http.cbgapi.OrderApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.ViewUtils
import com.netease.cbgbase.widget.PriceTextView
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.WeixinFriendProvider
import com.netease.xyqcbg.activities.OrderConfirmActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.viewholders.OrderConfirmHolder
import app.darkmode.DarkModeManager
import account.login.EquipHelper
import org.json.JSONObject
import tracking.ClickEvent

/**
 * Both order and equip are lateinit. order is set in parseOrderFromIntent. equip is set only by
 * the first successful detail response, and the equipment card that reads it is built right after
 * that.
 */
class OrderSubstitutePaymentActivity() : CbgBaseActivity() {
    /**
     * Replaced from the "equip" object of every detail response, then read by the card and by its
     * click handler.
     */
    lateinit var equip: Equip
    /**
     * Left unassigned when the intent has no order; the activity then finishes.
     */
    lateinit var order: Order
    /**
     * Guards requestOrderDetail so that only one detail request is in flight at a time.
     */
    private var isRequesting: Boolean = false
    /**
     * Kept as a field so the provider outlives the call that creates it; each shareToWeChat call
     * replaces it.
     */
    private var shareHelper: WeixinFriendProvider? = null
    private lateinit var substitutePaymentButton: Button
    private lateinit var showOrderDetailButton: Button
    private lateinit var orderEquipContainer: FrameLayout
    private lateinit var payLeftTimeDescTextView: TextView
    private lateinit var orderPriceLayout: PriceTextView
    private lateinit var orderStateDescTextView: TextView

    
    override fun onCreate(savedInstanceState: Bundle?) {
        val thunder = thunderSlot
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), classes, this, thunder, false, 2385)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), classes, this, thunderSlot, false, 2385)
                return
            }
        }
        ThunderUtil.canTrace(2385)
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because initView binds every view field through
        // findViewById.
        setContentView(R.layout.activity_order_substitute_payment)
        setupToolbar()
        setTitle(getString(R.string.title_activity_friend_substitute_payment))
        // When the extra is missing this calls finish(), but initView still runs. Android skips
        // onResume for an activity finished in onCreate, so requestOrderDetail never reads the
        // unset order.
        parseOrderFromIntent()
        initView()
    }

    
    override fun onResume() {
        val thunder = thunderSlot
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 2386)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderSlot, false, 2386)
            return
        }
        ThunderUtil.canTrace(2386)
        super.onResume()
        // Runs on every resume, so the screen shows the current status after the user returns from
        // the detail or payment screens.
        requestOrderDetail()
    }

    
    /**
     * Returns true only when the order is still payable: status 1, more than zero seconds left and
     * a price of zero or more. Example: status 1 with 600 seconds left and price 0 shows the
     * countdown and a zero price. Status 1 with 0 seconds left goes to the expired branch. Missing
     * keys read as 0, so they also end in the expired branch.
     */
    fun refreshOrderState(respData: JSONObject): Boolean {
        val thunder = thunderSlot
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(respData), classes, this, thunder, false, 2388)) {
                return ThunderUtil.drop(arrayOf<Any?>(respData), classes, this, thunderSlot, false, 2388) as Boolean
            }
        }
        ThunderUtil.canTrace(2388)
        val expireRemainSeconds: Long = respData.optLong("expire_remain_seconds")
        val totalPrice: Long = respData.optLong("total_price")
        val orderStatus: Int = respData.optInt("order_status")
        // equip is replaced before any status branch, so refreshEquipView shows the latest data
        // even when the order has expired or completed.
        equip = JsonBundleUtils.parse(respData.optJSONObject("equip").toString(), Equip::class.java)
        // Status 2 and 6 are shown as a completed order
        if (orderStatus != 2 && orderStatus != 6) {
            // The countdown, price and state text are all set in this branch, so a payable order
            // undoes a state shown by an earlier response.
            if (expireRemainSeconds > 0 && totalPrice >= 0 && orderStatus == 1) {
                payLeftTimeDescTextView.setVisibility(View.VISIBLE)
                orderPriceLayout.setVisibility(View.VISIBLE)
                orderStateDescTextView.setVisibility(View.GONE)
                payLeftTimeDescTextView.setText(AttrsParser.formatRemainPayTimeTipHtml(expireRemainSeconds))
                // setPriceFen receives the total_price value as it comes from the response.
                orderPriceLayout.setPriceFen(totalPrice)
                return true
            }
            // INVISIBLE keeps the space these views take up, unlike the GONE used for the state
            // text in the payable branch.
            payLeftTimeDescTextView.setVisibility(View.INVISIBLE)
            orderPriceLayout.setVisibility(View.INVISIBLE)
            orderStateDescTextView.setVisibility(View.VISIBLE)
            orderStateDescTextView.setText("订单已失效")
            ToastUtils.showToastText(this, "订单已失效")
            return false
        }
        payLeftTimeDescTextView.setVisibility(View.INVISIBLE)
        orderPriceLayout.setVisibility(View.INVISIBLE)
        orderStateDescTextView.setVisibility(View.VISIBLE)
        orderStateDescTextView.setText("订单已完成")
        // Only the completed branch sets a text colour. The expired branch keeps whatever colour
        // the view already has.
        orderStateDescTextView.setTextColor(
                DarkModeManager.getAdaptiveColor(this, R.color.textColor))
        ToastUtils.showToastText(this, "订单已完成")
        return false
    }

    
    private fun parseOrderFromIntent() {
        val thunder = thunderSlot
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 2391)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderSlot, false, 2391)
            return
        }
        ThunderUtil.canTrace(2391)
        // getParcelableExtra returns null when the intent has no "order" extra.
        val order: Order? = getIntent().getParcelableExtra<Order>("order")
        if (order == null) {
            ToastUtils.showToastText(this, "订单参数错误")
            LogHelper.warn("OrderSubstitutePaymentActivity", "empty order")
            finish()
        } else {
            this.order = order
        }
    }

    
    private fun requestOrderDetail() {
        val thunder = thunderSlot
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 2387)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderSlot, false, 2387)
            return
        }
        ThunderUtil.canTrace(2387)
        // Only one detail request runs at a time, so quick repeated resumes don't send duplicates.
        // The flag is cleared in onSuccess, and in onFinish, which also runs when the request fails.
        if (isRequesting) {
            return
        }
        isRequesting = true
        // The order is identified to the API by order.orderid_to_epay. The callback is built with
        // this activity.
        OrderApi.getPayForOtherInfo(currentProduct, order.orderid_to_epay,
                object : BaseHttpCallback(this, true) {
                    
                    override fun onSuccess(result: JSONObject) {
                        val callbackThunder = requestCallbackThunder
                        if (callbackThunder != null) {
                            val classes = arrayOf<Class<*>>(JSONObject::class.java)
                            if (ThunderUtil.canDrop(arrayOf<Any?>(result), classes, this, callbackThunder, false, 2231)) {
                                ThunderUtil.dropVoid(arrayOf<Any?>(result), classes, this, requestCallbackThunder, false, 2231)
                                return
                            }
                        }
                        ThunderUtil.canTrace(2231)
                        isRequesting = false
                        // Skips the UI updates when the response arrives after the activity has
                        // started finishing.
                        if (isActivityFinishing() || getContext() == null) {
                            return
                        }
                        // The boolean result is not used here. The card is rebuilt whatever state
                        // the order is in.
                        refreshOrderState(result)
                        refreshEquipView()
                        return
                    }

                    override fun onFinish() {
                        isRequesting = false
                    }

                })
    }

    
    private fun refreshEquipView() {
        val thunder = thunderSlot
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 2392)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderSlot, false, 2392)
            return
        }
        ThunderUtil.canTrace(2392)
        // Each successful response builds a new card, so the old children are removed first to
        // keep only one.
        if (orderEquipContainer.getChildCount() > 0) {
            orderEquipContainer.removeAllViews()
        }
        val view: View
        // Xyq products use an order-confirm holder built from order, without binding equip. Other
        // products bind equip into a holder chosen by product key. Both holders show
        // order.price_total.
        if (currentProduct.isXyq) {
            val holder: OrderConfirmHolder = OrderConfirmActivity.createOrderConfirmHolder(context, currentProduct, order, orderEquipContainer, false, false)
            holder.setPrice(order.price_total)
            view = holder.mView
        } else {
            val holder: BaseEquipViewHolder = EquipViewHolder.createForProduct(orderEquipContainer, currentProduct.getProductKey())
            holder.bind(equip, true)
            holder.setPrice(order.price_total)
            view = holder.mView
        }
        // The tracking event may be null; the safe call then skips binding.
        ClickEvent.equipItemEvent?.bindView(view)
        view.setOnClickListener(object : View.OnClickListener {
            
            override fun onClick(v: View) {
                val clickThunder = thunderSlot
                if (clickThunder != null) {
                    val classes = arrayOf<Class<*>>(View::class.java, OrderSubstitutePaymentActivity::class.java, View::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(view, this@OrderSubstitutePaymentActivity, v), classes, null, clickThunder, true, 2395)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(view, this@OrderSubstitutePaymentActivity, v), classes, null, thunderSlot, true, 2395)
                        return
                    }
                }
                ThunderUtil.canTrace(2395)
                ViewUtils.disableTemporarily(view)
                // In new product mode the detail screen is opened by server id and eid, with
                // storage_type in the args bundle. Otherwise the whole Equip object is handed to
                // EquipInfoActivity.
                if (isNewProductMode()) {
                    val context: Context = getContext()
                    val serverId: Int = equip.serverid
                    val eid: String = equip.eid
                    val args: Bundle = Bundle()
                    args.putInt("key_storage_type", equip.storage_type)
                    EquipHelper.openEquipDetailByEid(context, serverId, eid, null, args)
                } else {
                    EquipInfoActivity.showEquip(this@OrderSubstitutePaymentActivity, equip)
                }
                return
            }

        })
        // The card is added only after its click listener is set, so it is never shown without
        // one.
        orderEquipContainer.addView(view)
    }

    
    private fun initView() {
        val thunder = thunderSlot
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 2389)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderSlot, false, 2389)
            return
        }
        ThunderUtil.canTrace(2389)
        // Binds every lateinit view field. refreshOrderState and refreshEquipView read these
        // fields and would throw if this had not run first.
        substitutePaymentButton = findViewById(R.id.btn_subs_pay_by_friend)
        showOrderDetailButton = findViewById(R.id.btn_subs_pay_show_order_detail)
        orderEquipContainer = findViewById(R.id.subs_order_equip_container)
        payLeftTimeDescTextView = findViewById(R.id.tv_subs_pay_left_time_desc)
        orderPriceLayout = findViewById(R.id.tv_subs_pay_order_price)
        orderStateDescTextView = findViewById(R.id.tv_order_state_desc)
        substitutePaymentButton.setOnClickListener(object : View.OnClickListener {
            
            override fun onClick(it: View) {
                val clickThunder = thunderSlot
                if (clickThunder != null) {
                    val classes = arrayOf<Class<*>>(OrderSubstitutePaymentActivity::class.java, View::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(this@OrderSubstitutePaymentActivity, it), classes, null, clickThunder, true, 2393)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(this@OrderSubstitutePaymentActivity, it), classes, null, thunderSlot, true, 2393)
                        return
                    }
                }
                ThunderUtil.canTrace(2393)
                ignoreTraceView(it)
                // Each tap fetches the pay-for-other info again rather than reusing the last
                // detail response. ShareForPayCallback gets the activity and the tapped view.
                OrderApi.getPayForOtherInfo(currentProduct, order.orderid_to_epay,
                        ShareForPayCallback(this@OrderSubstitutePaymentActivity, it))
                return
            }

        })
        // The tracking event may be null; the safe call then skips binding.
        ClickEvent.orderDetailEvent?.bindView(showOrderDetailButton)
        showOrderDetailButton.setOnClickListener(object : View.OnClickListener {
            
            override fun onClick(it: View) {
                val clickThunder = thunderSlot
                if (clickThunder != null) {
                    val classes = arrayOf<Class<*>>(OrderSubstitutePaymentActivity::class.java, View::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(this@OrderSubstitutePaymentActivity, it), classes, null, clickThunder, true, 2394)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(this@OrderSubstitutePaymentActivity, it), classes, null, thunderSlot, true, 2394)
                        return
                    }
                }
                ThunderUtil.canTrace(2394)
                // In new product mode only the orderid_to_epay string is passed, to the
                // OrderDetailActivity in the xyqcbg package. Otherwise the whole Order is passed
                // as a parcelable to the OrderDetailActivity in this package.
                if (isNewProductMode()) {
                    val context: Context = getContext()
                    val args: Bundle = Bundle()
                    args.putString("key_orderid_to_epay", order.orderid_to_epay)
                    context.startActivity(Intent(context, com.netease.xyqcbg.activities.OrderDetailActivity::class.java).putExtras(args))
                } else {
                    val context: Context = getContext()
                    val args: Bundle = Bundle()
                    args.putParcelable("extra_order_info", order)
                    context.startActivity(Intent(context, OrderDetailActivity::class.java).putExtras(args))
                }
                return
            }

        })
    }

    
    /**
     * Returns null when the com.tencent.mm package is not installed; ShareResultCallback takes
     * null as the signal to open the market. Otherwise it builds a share with the given link and
     * image URL. The app icon is used as the thumbnail when no bitmap is passed.
     */
    fun shareToWeChat(shareSceneBitmap: Bitmap?, imageUrl: String?, url: String): ShareAction? {
        val thunder = thunderSlot
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Bitmap::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(shareSceneBitmap, imageUrl, url), classes, this, thunder, false, 2390)) {
                return ThunderUtil.drop(arrayOf<Any?>(shareSceneBitmap, imageUrl, url), classes, this, thunderSlot, false, 2390) as ShareAction?
            }
        }
        ThunderUtil.canTrace(2390)
        if (!PackageIntentHelper.isPackageInstalled(getContext(), "com.tencent.mm")) {
            return null
        }
        val logo: Bitmap = shareSceneBitmap ?: BitmapFactory.decodeResource(getResources(), R.drawable.app_icon)
        val shareContent: ShareContent = ShareContent("")
        shareContent.contentType = 1
        shareContent.title = "快来帮我付款"
        shareContent.summary = "我挑了一个很赞的商品，帮忙付下款吧~"
        shareContent.thumbnail = logo
        shareContent.imageUrl = imageUrl
        shareContent.targetUrl = url
        // The provider gets the application context rather than the activity.
        shareHelper = WeixinFriendProvider(getContext().getApplicationContext())
        return shareHelper?.createActionFor(shareContent, null)
    }

    /**
     * These Thunder slots are shared by all instances. thunderSlot covers the activity's methods,
     * its click handlers and startActivity. requestCallbackThunder covers the detail callback.
     * companionThunder covers openMarket and openPaymentPage. While a slot is null, every check
     * that uses it is skipped.
     */
    companion object {
        @JvmField
        var thunderSlot: Thunder? = null

        @JvmField
        var requestCallbackThunder: Thunder? = null

        @JvmField
        var companionThunder: Thunder? = null

        @JvmStatic
        fun startActivity(context: Context, order: Order) {
            val thunder = thunderSlot
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(Context::class.java, Order::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(context, order), classes, null, thunder, true, 2396)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context, order), classes, null, thunderSlot, true, 2396)
                    return
                }
            }
            ThunderUtil.canTrace(2396)
            openPaymentPage(context, order)
            return
        }

        fun openMarket(context: Context, packageName: String) {
            val thunder = companionThunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(Context::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(context, packageName), classes, this, thunder, false, 2422)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context, packageName), classes, this, companionThunder, false, 2422)
                    return
                }
            }
            ThunderUtil.canTrace(2422)
            // Builds a market details URI for the given package. If no app can handle it,
            // startActivity throws, and the catch logs the error instead of crashing.
            val marketUri: Uri = Uri.parse("market://details?id=" + packageName)
            val intent: Intent = Intent(Intent.ACTION_VIEW, marketUri)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                LogHelper.error("util_tag", "go to market error")
            }

            return
        }

        fun openPaymentPage(context: Context, order: Order) {
            val thunder = companionThunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(Context::class.java, Order::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(context, order), classes, this, thunder, false, 2421)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context, order), classes, this, companionThunder, false, 2421)
                    return
                }
            }
            ThunderUtil.canTrace(2421)
            val bundle: Bundle = Bundle()
            // This key must match the one read in parseOrderFromIntent. Otherwise the new screen
            // shows an error toast and finishes.
            bundle.putParcelable("order", order)
            val intent: Intent = Intent(context, OrderSubstitutePaymentActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
            return
        }
    }
}
