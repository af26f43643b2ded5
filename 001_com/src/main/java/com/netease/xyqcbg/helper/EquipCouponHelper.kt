/*
 * Builds the coupon rows shown for an equip. From the equip's JSON it appends entrance views to a
 * list that the caller supplies: a discount row, a pay row and a tag-coupon row, each added only
 * when its data is present. Tapping a discount or pay row opens a bottom dialog that lists
 * available coupons of type 0 or 1. The coupon picked there goes to the listener set through
 * setOnSelectListener. Tapping the tag row opens a tag-coupon dialog, whose callbacks pass through
 * TagCouponForwarder to the listener set through setTagCouponListener. Both listeners are read
 * only when a callback fires, so they can be set after the rows are built.
 */
package com.netease.xyqcbg.helper

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.callback.CouponSelectCallback
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.widget.HorizontalEntrance
import com.netease.xyqcbg.fragments.BottomFragmentDialog
import com.netease.xyqcbg.fragments.coupon.AvailableCouponFragment
import com.netease.xyqcbg.fragments.coupon.EquipTagCouponFragment
import com.netease.xyqcbg.model.Coupon
import app.darkmode.DarkModeManager
import org.json.JSONObject
import tracking.ClickEvent

/**
 * Holds the activity, which is used to build views and show dialogs, and the equip whose eid,
 * server id and order number go into every coupon list request.
 */
class EquipCouponHelper(private val activity: FragmentActivity, private val equip: Equip) {
    private var selectedCoupon: Coupon? = null

    // 是否能使用优惠券
    private var canUseCoupon: Boolean = true

    private var tagCouponEnabled: Boolean = true

    private var selectListener: CouponSelectCallback<Coupon>? = null
    /**
     * Replaces any earlier listener. If none is set, a selection in the list dialog still
     * dismisses the dialog, but the coupon is passed nowhere.
     */
    fun setOnSelectListener(onSelectListener: CouponSelectCallback<Coupon>) {
        this.selectListener = onSelectListener
    }

    private var tagCouponListener: EquipTagCouponFragment.TagCouponListener? = null
    fun setTagCouponListener(listener: EquipTagCouponFragment.TagCouponListener) {
        tagCouponListener = listener
    }

    /**
     * Appends up to three rows to layoutList, in this order: the discount or ad row, the pay row,
     * then the tag-coupon row. The equip argument only reaches the tag-coupon dialog; the coupon
     * list dialogs use the equip given to the constructor.
     */
    fun addCouponEntrances(equip: Equip, equipData: JSONObject, layoutList: MutableList<View>) {
        if (equipData.has("coupon_data")) {
            val couponData = equipData.optJSONObject("coupon_data")
            // Without non-empty coupon_data, neither the discount row nor the pay row is built,
            // but the tag-coupon row below is still checked.
            if (!JsonBundleUtils.isEmptyJson(couponData)) {
                val discountCoupon = JsonBundleUtils.fromJson(
                    couponData.optString("default_discount_coupon"),
                    Coupon::class.java
                )
                val defaultPayCoupon = JsonBundleUtils.fromJson(
                    couponData.optString("default_pay_coupon"),
                    Coupon::class.java
                )
                var discountEntrance: View? = null
                // For xyq, the discount row lists the ad texts from coupon_ad_name_array instead
                // of showing the default coupon. Other products show default_discount_coupon, but
                // only if it parsed.
                if (ProductContext.getDefaultFactory().isXyq) {
                    // 显示广告语列表
                    discountEntrance = buildAdCouponEntrance(couponData, layoutList)
                } else {
                    // 显示默认优惠券信息
                    discountCoupon?.also {
                        selectedCoupon = it
                        val entrance = HorizontalEntrance(activity)
                        entrance.titleView.text = it.getCouponTitle()
                        entrance.titleView.setTextColor(
                            DarkModeManager.ColorHelper.getAdaptiveColor(
                                R.color.colorPrimary
                            )
                        )
                        entrance.titleView.setBackgroundResource(R.drawable.shape_bg_corner_red_1)
                        // A coupon flagged cannot_switch_coupon gets no click listener and a
                        // hidden arrow, so its row is shown but cannot open the list.
                        entrance.setOnClickListener(
                            if (it.cannot_switch_coupon) null else discountClickListener
                        )
                        entrance.arrowView.visibility = if (it.cannot_switch_coupon) View.GONE else View.VISIBLE
                        entrance.showDesc()
                        entrance.descView.text = it.coupon_ad_name
                        layoutList.add(entrance)

                        discountEntrance = entrance
                    }
                }
                // Only the discount row, from either branch, is bound to the COUPON_ENTRANCE click
                // event, and only when that event object is non-null.
                discountEntrance?.also {
                    ClickEvent.COUPON_ENTRANCE?.let { clickEvent ->
                        clickEvent.bindView(it)
                    }
                }
                // The pay row uses a fixed blue resource color instead of the adaptive color the
                // other rows use, and its description is set without calling showDesc.
                defaultPayCoupon?.also {
                    val entrance = HorizontalEntrance(activity)
                    entrance.titleView.text = it.getCouponTitle()
                    entrance.titleView.setTextColor(activity.resources.getColor(R.color.color_blue_9))
                    entrance.titleView.setBackgroundResource(R.drawable.shape_bg_corner_blue_1)
                    entrance.descView.text = it.coupon_ad_name
                    entrance.setOnClickListener(if (it.cannot_switch_coupon) null else payClickListener)
                    entrance.arrowView.visibility =
                        if (it.cannot_switch_coupon) View.GONE else View.VISIBLE
                    layoutList.add(entrance)
                }
            }
        }
        // 指定装备优惠券入口
        val tagCoupon = equipData.optJSONObject("equip_tag_coupon")
        // Built whenever equip_tag_coupon is a JSON object, independent of coupon_data and of the
        // product.
        if (tagCoupon != null) {
            val entrance = HorizontalEntrance(activity)
            entrance.titleView.text = tagCoupon.optString("tag_coupon_title")
            entrance.titleView.setTextColor(
                DarkModeManager.ColorHelper.getAdaptiveColor(R.color.colorPrimary)
            )
            entrance.titleView.setBackgroundResource(R.drawable.shape_bg_corner_red_1)
            entrance.descView.text = tagCoupon.optString("tag_coupon_ad_name")
            entrance.descView.visibility = View.VISIBLE
            entrance.arrowView.visibility = View.VISIBLE
            entrance.setOnClickListener {
                showTagCouponDialog(tagCoupon, equip, it)
            }
            layoutList.add(entrance)
        }
    }

    private fun showTagCouponDialog(tagCoupon: JSONObject, equip: Equip, view: View) {
        // The tracking tag joins tag_coupon_title and title with a hyphen, so "A" and "B" give
        // "A-B". A missing key contributes an empty part, since optString returns an empty string
        // for it.
        EventTracker.getInstance().trackEventWithTag(view, ClickEvent.TAG_COUPON_ENTRANCE_CLICK, tagCoupon.optString("tag_coupon_title")+"-"+tagCoupon.optString("title"))
        // A forwarder is passed instead of the current listener, so a listener set after the
        // dialog opens still receives its events.
        EquipTagCouponFragment.showDialog(
            activity.supportFragmentManager,
            equip,
            tagCoupon,
            TagCouponForwarder(this)
        )
    }

    private fun buildAdCouponEntrance(
        couponData: JSONObject,
        layoutList: MutableList<View>
    ): View? {
        var createView: View? = null
        // If the array string does not parse or holds no entries, createView stays null and no
        // discount row is added for xyq at all.
        JsonBundleUtils.parseList(
            couponData.optString("coupon_ad_name_array"),
            Array<String>::class.java
        )?.takeUnless { it.isEmpty() }?.also { nameList ->
            createView = doBuildAdCouponEntrance(nameList, layoutList)
        }
        return createView
    }

    private fun doBuildAdCouponEntrance(
        nameList: List<String>,
        layoutList: MutableList<View>
    ): HorizontalEntrance {
        // This row always opens the discount list; unlike the default-coupon row, it has no
        // cannot_switch_coupon check.
        val entrance = HorizontalEntrance(activity).also {
            it.titleView.text = "优惠券"
            it.titleView.setTextColor(
                DarkModeManager.ColorHelper.getAdaptiveColor(R.color.colorPrimary)
            )
            it.titleView.setBackgroundResource(R.drawable.shape_bg_corner_red_1)
            it.setOnClickListener(discountClickListener)
            it.showItem()
        }
        // Each ad text gets its own inflated description view, added in array order.
        nameList.forEach {
            val view = activity.layoutInflater.inflate(R.layout.item_text_coupon_desc, null)
            val tv = view.findViewById<TextView>(R.id.tv_coupon_desc)
            tv.text = it
            entrance.addDescView(view)
        }
        // The row is added to layoutList here, so the caller only uses the return value for
        // click-event binding and must not add the row again.
        layoutList.add(entrance)
        return entrance
    }

    fun setTagCouponEnabled(enabled: Boolean) {
        tagCouponEnabled = enabled
    }

    /**
     * The value is read each time a list dialog opens, so a change affects the next list shown but
     * not one that is already open.
     */
    fun setCanUseCoupon(canUse: Boolean) {
        this.canUseCoupon = canUse
    }

    // couponType: 0 为折扣券列表，1 为支付券列表
    private fun showCouponList(couponType: Int) {
        // The coupon type, the equip's identity and canUseCoupon reach AvailableCouponFragment as
        // bundle arguments.
        val bundle = Bundle()
        bundle.putInt("KEY_COUPON_TYPE", couponType)
        bundle.putString("KEY_EID", equip.eid)
        bundle.putInt("KEY_SERVER_ID", equip.serverid)
        bundle.putString("KEY_ORDERSN", equip.game_ordersn)
        bundle.putBoolean("KEY_CAN_USE_COUPON", canUseCoupon)
        // Both flags are true only for the discount list (type 0) on xyq; the pay list and other
        // products pass false.
        bundle.putBoolean(
            "key_hide_use_coupon_btn",
            (couponType == 0) &&
                    ProductContext.getDefaultFactory().isXyq
        )
        bundle.putBoolean(
            "key_coupon_without_amount_limit",
            (couponType == 0) &&
                    ProductContext.getDefaultFactory().isXyq
        )
        val fragment = AvailableCouponFragment.newInstance(bundle)
        val dialog = BottomFragmentDialog()
        dialog.setContent(fragment)
        dialog.show(activity.supportFragmentManager, fragment.javaClass.simpleName)
        // The data source is set after show. Each selection first dismisses the dialog, then
        // forwards coupon, position and couponFromRaw unchanged to the select listener.
        fragment.setDataSource(CouponSelectCallback { coupon, position, couponFromRaw ->
            dialog.dismiss()
            notifyCouponSelected(coupon, position, couponFromRaw)
        })
    }

    private fun showDiscountCouponList() {
        showCouponList(0)
    }

    /**
     * A single listener instance is shared by the default-coupon row and the ad row. It is a
     * property, so it exists once construction finishes, before addCouponEntrances can attach it.
     */
    private val discountClickListener = View.OnClickListener {
        showDiscountCouponList()
    }

    private fun showPayCouponList() {
        showCouponList(1)
    }

    private val payClickListener = View.OnClickListener {
        showPayCouponList()
    }

    private fun notifyCouponSelected(coupon: Coupon?, position: Int, couponFromRaw: Boolean) {
        selectListener?.onCouponSelected(coupon, position, couponFromRaw)
    }

    /**
     * 将指定装备优惠券弹窗的回调转发给外部设置的 [EquipTagCouponFragment.TagCouponListener]
     */
    internal class TagCouponForwarder(private val helper: EquipCouponHelper) :
        EquipTagCouponFragment.TagCouponListener {
        /**
         * Each callback is dropped silently when no tag listener has been set on the helper.
         */
        override fun onClose() {
            helper.tagCouponListener?.onClose()
        }

        override fun onError() {
            helper.tagCouponListener?.onError()
        }

        override fun onCouponReceived(coupon: Coupon) {
            helper.tagCouponListener?.onCouponReceived(coupon)
        }
    }

}
