/*
 * Lists a topic's coupons in a paged list with an optional rules header and a close icon. create
 * stores the topic id and an optional status in arguments. onCreate reads them back, and
 * createRequestConfig turns them into the request for each page. onDataLoaded adds the
 * redeem_rules text as a list header the first time it is non-empty. The close icon's handler and
 * updateRedeemStatus let the hosting code react to clicks and mark a coupon's new redeem status.
 */
package com.netease.xyqcbg.fragments.coupon

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.collect.CouponAdapter
import app.collect.DroppableListAdapter
import app.collect.PagedEquipLoader
import com.netease.cbg.R
import com.netease.xyqcbg.adapter.TopicCouponAdapter
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.net.CbgRequestBuilder
import org.json.JSONObject
import tracking.ClickEvent

class TopicCouponFragment : BaseListFragment<Coupon, TopicCouponAdapter>() {
    private var topicId: String? = null
    private var redeemStatus: String? = null
    private var tipView: TextView? = null
    private var tipClickListener: View.OnClickListener? = null

    private fun createTipView(): TextView {
        return LayoutInflater.from(context).inflate(R.layout.layout_topic_coupon_tip, null) as TextView
    }

    override fun createRequestConfig(): CbgRequestBuilder {
        val builder = Bundle()
        // redeem_status is sent only when a status was given, while topic_id is always put, even
        // when null.
        redeemStatus?.let { builder.putString("redeem_status", it) }
        builder.putString("topic_id", topicId)
        return CbgRequestBuilder.newRequestFromBundle(product, "app-api/coupon.py?act=get_topic_coupon_type_info", builder)
    }

    override fun onDataLoaded(list: List<Coupon>?, json: JSONObject?) {
        super.onDataLoaded(list, json)
        val tip = json?.optString("redeem_rules")
        // The tipView null check keeps the header to one instance. Later pages with different
        // rules text do not change it.
        if (!TextUtils.isEmpty(tip) && tipView == null) {
            tipView = createTipView()
            flowListView?.listView?.addHeaderView(tipView)
            tipView?.text = tip
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topicId = arguments?.getString("key_topic_id")
        redeemStatus = arguments?.getString("key_status")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_coupon_list_favor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewById(R.id.dialog_tv_title) as TextView).text = ""
        (findViewById(R.id.iv_close) as ImageView).apply {
            visibility = View.VISIBLE
            setTag(R.id.tree_click_event_log_action, ClickEvent.TOPIC_COUPON_CLOSE)
            // The click does nothing until setTipClickListener supplies a handler. The setTag call
            // stores the close event on the view for click logging.
            setOnClickListener { tipClickListener?.onClick(it) }
        }
    }

    override fun createAdapter(): TopicCouponAdapter {
        return TopicCouponAdapter(requireContext())
    }

    override fun createFlowListConfig(adapter: TopicCouponAdapter): PagedEquipLoader<Coupon> {
        // CouponAdapter wraps the list adapter, serves as the paged loader and reports back to
        // this fragment.
        val couponAdapter: DroppableListAdapter<Coupon> = CouponAdapter(context, adapter)
        couponAdapter.setListener(this)
        return couponAdapter
    }

    fun updateRedeemStatus(position: Int, redeem_status: Int) {
        // position indexes the adapter's items and must be in range. notifyDataSetChanged then
        // redraws every row to show the changed status.
        val coupon = adapter.getItem(position) as Coupon
        coupon.redeem_status = redeem_status
        adapter.notifyDataSetChanged()
    }

    fun setTipClickListener(listener: View.OnClickListener?) {
        tipClickListener = listener
    }

    companion object TopicCouponFactory {
        /**
         * A null status leaves redeemStatus null, so createRequestConfig omits redeem_status from
         * the request.
         */
        fun create(topicId: String?, status: String?): TopicCouponFragment {
            return TopicCouponFragment().apply {
                arguments = Bundle().apply {
                    putString("key_topic_id", topicId)
                    putString("key_status", status)
                }
            }
        }
    }
}
