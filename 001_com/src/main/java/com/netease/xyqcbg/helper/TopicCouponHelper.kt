/*
 * Fetches a topic's coupon types, shows up to two of them as inline cards in a view group, and
 * lets the user redeem them there or in a bottom dialog that lists every coupon. loadTopicCoupons
 * drives the flow: on success it sets the menu red point, drops sold-out entries and passes the
 * rest to bindCoupons, which builds the two view holders and wires their clicks. Inline clicks and
 * dialog picks both go through redeemCoupon, which needs a logged-in role first. The holder fields
 * are shared state: bindCoupons replaces them on every call, and a redeem made in the dialog
 * rebinds any inline holder showing the same coupon.
 */
package com.netease.xyqcbg.helper

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.fragments.BottomFragmentDialog
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.fragments.coupon.TopicCouponFragment
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.viewholders.CouponRedeemSimpleViewHolder
import account.login.LoginManager
import dranera.MainThreadErrorCatcher
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

//话题优惠券：加载、展示和领取
class TopicCouponHelper(val activity: FragmentActivity, private val pageContext: ProductContext?) {
    //第一张优惠券
    private var firstHolder: CouponRedeemSimpleViewHolder? = null
    //第二张优惠券
    private var secondHolder: CouponRedeemSimpleViewHolder? = null

    fun showTopicCouponDialog(topicId: String?, couponId: String? = null) {
        // The list is not narrowed by redeem status.
        val f = TopicCouponFragment.create(topicId, null)
        val dialog = BottomFragmentDialog()
        dialog.setContent(f)
        f.setTipClickListener(View.OnClickListener { dialog.dismiss() })
        // The callback gets the picked coupon and its row position, and a null pick does nothing.
        f.setDataSource { picked, position, isRedeem ->
            val coupon = picked ?: return@setDataSource
            redeemCoupon(coupon, topicId,
                    object : BaseHttpCallback(activity, true) {
                        override fun onError(errorInfo: ApiResponse) {
                            // The message is read from the error body, and a missing or empty
                            // message shows no toast.
                            val msg = errorInfo.json?.optString("msg")
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToastText(activity, msg)
                            }
                        }

                        override fun onSuccess(result: JSONObject) {
                            val status = result.optInt("redeem_status")
                            // The dialog row is updated for any status, but only statuses 1 and 2
                            // show a toast.
                            f.updateRedeemStatus(position, status)
                            //1：已抢光，2：领取成功
                            when (status) {
                                2 -> ToastUtils.showToastText(activity, "领取成功")
                                1 -> ToastUtils.showToastText(activity, "优惠券已被抢光，请下次再来")
                            }
                            // Writing the status back onto the picked object lets refreshHolders
                            // rebind an inline card showing the same coupon_id, so the page
                            // matches the dialog.
                            coupon.redeem_status = status
                            refreshHolders(coupon)
                        }
                    }
            )
        }
        dialog.show(activity.supportFragmentManager, TopicCouponFragment::class.java.simpleName)
    }

    /**
     * Holders are built anew on each call and before the empty check, so the fields always point
     * at this group's views even when the group ends up hidden.
     */
    fun bindCoupons(group: ViewGroup, coupons: List<Coupon>, topicId: String?) {
        val tvMore = group.findViewById<TextView>(R.id.tv_more).also {
            it.setTag(R.id.tree_click_event_log_action, ClickEvent.COUPON_MORE)
        }
        val layoutCouponFirst = group.findViewById<View>(R.id.layout_coupon_first)
        val layoutCouponSecond = group.findViewById<View>(R.id.layout_coupon_second)
        firstHolder = CouponRedeemSimpleViewHolder(layoutCouponFirst)
        secondHolder = CouponRedeemSimpleViewHolder(layoutCouponSecond)

        // The more link and both whole cards open the same dialog, while only the redeem container
        // inside each card redeems directly.
        tvMore.setOnClickListener {
            showTopicCouponDialog(topicId)
        }
        firstHolder?.mView?.setOnClickListener {
            showTopicCouponDialog(topicId)
        }
        secondHolder?.mView?.setOnClickListener {
            showTopicCouponDialog(topicId)
        }

        firstHolder?.mView?.setTag(R.id.tree_click_event_log_action, ClickEvent.COUPON_ITEM)
        secondHolder?.mView?.setTag(R.id.tree_click_event_log_action, ClickEvent.COUPON_ITEM)

        firstHolder?.containerView?.setTag(R.id.tree_click_event_log_action, ClickEvent.COUPON_REDEEM)
        secondHolder?.containerView?.setTag(R.id.tree_click_event_log_action, ClickEvent.COUPON_REDEEM)

        // With no coupons the whole group is hidden, and no redeem listeners are set on the
        // containers.
        if (CollectionUtils.isEmpty(coupons)) {
            group.visibility = View.GONE
            return
        }
        // The link shows only when some coupons do not fit on the two cards: with 3 coupons the
        // first two are shown plus the link, and with 2 coupons both are shown and there is no
        // link.
        tvMore.visibility = if (coupons.size >= 3) View.VISIBLE else View.GONE
        group.visibility = View.VISIBLE
        when {
            coupons.size == 1 -> {
                val coupon = coupons[0]
                layoutCouponFirst.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the second slot's space, so the single card
                // stays in its usual place.
                layoutCouponSecond.visibility = View.INVISIBLE
                firstHolder?.bind(coupon)
                firstHolder?.containerView?.setOnClickListener {
                    // Only onSuccess is overridden, so failures get no extra handling here beyond
                    // what BaseHttpCallback does; on success the card is rebound with the new
                    // status and zooms.
                    redeemCoupon(coupon, topicId,
                            object : BaseHttpCallback(activity, true) {
                                override fun onSuccess(result: JSONObject) {
                                    coupon.redeem_status = result.optInt("redeem_status")
                                    firstHolder?.bind(coupon)
                                    playAnimation(firstHolder?.animView, R.anim.zoomin)
                                }
                            }
                    )
                }
            }
            // Coupons past the second are reachable only through the dialog.
            coupons.size >= 2 -> {
                layoutCouponFirst.visibility = View.VISIBLE
                layoutCouponSecond.visibility = View.VISIBLE
                val firstCoupon = coupons[0]
                val secondCoupon = coupons[1]
                firstHolder?.bind(firstCoupon)
                secondHolder?.bind(secondCoupon)
                firstHolder?.containerView?.setOnClickListener {
                    redeemCoupon(firstCoupon, topicId,
                            object : BaseHttpCallback(activity, true) {
                                override fun onSuccess(result: JSONObject) {
                                    firstCoupon.redeem_status = result.optInt("redeem_status")
                                    firstHolder?.bind(firstCoupon)
                                    playAnimation(firstHolder?.animView, R.anim.zoomin)
                                }
                            }
                    )
                }
                secondHolder?.containerView?.setOnClickListener {
                    redeemCoupon(secondCoupon, topicId,
                            object : BaseHttpCallback(activity, true) {
                                override fun onSuccess(result: JSONObject) {
                                    secondCoupon.redeem_status = result.optInt("redeem_status")
                                    secondHolder?.bind(secondCoupon)
                                    playAnimation(secondHolder?.animView, R.anim.zoomin)
                                }
                            }
                    )
                }
            }
        }
    }

    @SuppressLint("JSONGetValueError")
    fun loadTopicCoupons(topicId: String, group: ViewGroup, couponMenu: CouponRedPointHolder) {
        val params = HashMap<String, String?>()
        params["topic_id"] = topicId
        // A null pageContext or client means no request is sent, and the group keeps whatever
        // state it had.
        pageContext?.networkClient?.getApi("app-api/coupon.py?act=get_topic_coupon_type_info", params,
                object : BaseHttpCallback(activity, false) {
                    override fun onSuccess(result: JSONObject) {
                        try {
                                // getString throws JSONException when coupon_list is missing, and
                                // the catch below then reports it and binds nothing.
                                val coupons = JsonBundleUtils.parseList(result.getString("coupon_list"), Array<Coupon>::class.java)
                                // The red point counts every returned coupon, sold-out ones
                                // included, so it can show while the inline group is hidden
                                // because all coupons are sold out.
                                couponMenu.setRedPointVisible(coupons.isNotEmpty())
                                //排除已抢光的优惠券
                                val validCoupons = coupons.fold<Coupon, MutableList<Coupon>>(mutableListOf()) { acc, coupon ->
                                    if (coupon.redeem_status != 1) {
                                        acc.add(coupon)
                                    }
                                    acc
                                }
                                // For statuses [1, 0, 2], the list bound here holds the last two
                                // coupons, in their original order.
                                bindCoupons(group, validCoupons, topicId)
                        } catch (e: JSONException) {
                            MainThreadErrorCatcher.reportException(e)
                        }
                            }
                }
        )
    }

    private fun redeemCoupon(coupon: Coupon, topicId: String?, callback: BaseHttpCallback) {
        // Without a logged-in role, the login flow opens and the callback is never called, so the
        // card and the dialog row stay as they were.
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            LoginManager.login(activity)
            return
        }
        val params = HashMap<String, String?>()
        params["topic_id"] = topicId
        // The request names the coupon type, not the individual coupon_id.
        params["coupon_type_id"] = coupon.coupon_type_id.toString()
        pageContext?.networkClient?.getApi("app-api/coupon.py?act=redeem_coupon_inside_topic", params, callback)
    }

    private fun playAnimation(view: View?, animId: Int, listener: Animation.AnimationListener? = null) {
        // Only the start is null-checked, so a null view still loads the animation but never runs
        // it.
        val animation = AnimationUtils.loadAnimation(activity, animId)
        animation.setAnimationListener(listener)
        view?.startAnimation(animation)
    }

    private fun refreshHolder(holder: CouponRedeemSimpleViewHolder?, coupon: Coupon) {
        // The holder's current coupon is compared by coupon_id, so a holder bound to a different
        // coupon or to none is skipped.
        if (holder != null && holder.containerView.visibility == View.VISIBLE &&
                holder.coupon?.coupon_id == coupon.coupon_id) {
            holder.bind(coupon)
        }
    }

    private fun refreshHolders(coupon: Coupon) {
        // Both holders are checked, so a coupon shown in both slots gets both rebound.
        refreshHolder(firstHolder, coupon)
        refreshHolder(secondHolder, coupon)
    }
}
