/*
 * Shows a "more topics" button that opens the auto topic aggregation screen, but only while the
 * user has a valid role for the given product. updateViewHolder decides the visibility and wires
 * the click. It runs at construction and again on every skin or login-state event, so the button
 * appears or hides as the login changes.
 */
package com.netease.cbg.viewholder.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.prepareView
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.xyqcbg.activities.AutoTopicAggregationActivity

class MoreTopicViewHolder(
    view: View,
    private val productFactory: ProductFactory
) : AbsViewHolder(view) {
    /**
     * Looked up once from the passed view; if the id is missing or is not a TextView, the cast
     * throws during construction.
     */
    private val moreTextView = view.findViewById<View>(R.id.tv_show_more_topic) as TextView

    init {
        updateViewHolder()
    }

    override fun registerEvent() {
        register<String>("key_change_skin_event") {
            onSkinChanged(this, it)
        }
        register<String>("login_state_changed") {
            onLoginStateChanged(this, it)
        }
    }

    override fun updateViewHolder() {
        if (!LoginInformation.getInstance().hasValidRole(productFactory.productKey)) {
            setVisibility(View.GONE, mView)
        } else {
            setVisibility(View.VISIBLE, mView)
            // The listener is set again on every visible update, and setOnClickListener replaces
            // the previous one, so clicks never stack.
            moreTextView.setOnClickListener { onMoreClicked(this, it!!) }
        }
    }

    companion object {

        fun createViewHolder(parent: ViewGroup, productFactory: ProductFactory): MoreTopicViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_more_topic_view, parent, false
            )
            val holder = MoreTopicViewHolder(view, productFactory)
            // The gray rounded background is set once per created holder, after construction has
            // already run the first update.
            holder.moreTextView.setBackgroundResource(R.drawable.selector_btn_gray_corner_50dp_xy2)
            return holder
        }

        private fun onSkinChanged(holder: MoreTopicViewHolder, trigger: String) {
            holder.updateViewHolder()
        }

        private fun onLoginStateChanged(holder: MoreTopicViewHolder, trigger: String) {
            holder.updateViewHolder()
        }

        private fun onMoreClicked(holder: MoreTopicViewHolder, view: View) {
            // prepareView is applied to the clicked view before the activity is started with the
            // fixed "main" argument.
            view.prepareView()
            AutoTopicAggregationActivity.start(holder.mContext, "main")
        }
    }
}
