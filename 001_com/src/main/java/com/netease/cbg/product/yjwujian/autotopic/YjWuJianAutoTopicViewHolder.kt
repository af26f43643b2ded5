/*
 * Shows auto-topic cards in a two-column grid inside a product container and keeps them in step
 * with login and skin events. The companion builds the padded grid and wraps it in this holder,
 * whose constructor calls updateViewHolder straight away. That method creates an AutoTopicHelper
 * once, with a YjWuJianAutoTopicAdapter, and either asks it to load or hides the block. refresh
 * goes down the same path, and the login event resets the helper before running the same gate.
 */
package com.netease.cbg.product.yjwujian.autotopic

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.AutoTopicHelper
import com.netease.cbg.viewholder.ProductContainerViewHolder
import com.netease.cbg.viewholder.common.Refreshable
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.ViewLocationUtils
import com.netease.cbgbase.widget.ExpandGridView
import app.ext.intDpToPx

/**
 * Each refresh and both events require login plus the supportAutoTopic flag; when either check
 * fails the whole block is hidden.
 */
class YjWuJianAutoTopicViewHolder(view: View?, productFactory: ProductFactory) : AbsViewHolder(view), Refreshable {
    private val productFactory: ProductFactory
    /**
     * Stays null until the first updateViewHolder call, which is why the event handlers check it
     * before use.
     */
    private var autoTopicHelper: AutoTopicHelper? = null
    override fun refresh() {
        updateViewHolder()
    }

    override fun registerEvent() {
        // A skin change only notifies the helper's adapter and does not run the login or config
        // gate.
        register("key_change_skin_event") { s: String? ->
            if (autoTopicHelper != null) {
                autoTopicHelper!!.notifyAdapterChanged()
            }
        }
        register("login_state_changed") { s: String? ->
            if (autoTopicHelper != null) {
                // Reset happens before the gate, so on logout the helper is cleared first and then
                // the block is hidden.
                autoTopicHelper!!.reset()
            }
            // This path requires a valid role checked against productFactory's key.
            if (LoginInformation.getInstance().hasValidRole(productFactory.productKey)
                && ProductFactory.getDefaultFactory().getProductConfig().supportAutoTopic
            ) {
                if (autoTopicHelper != null) {
                    autoTopicHelper!!.loadIfNeeded()
                }
            } else {
                setVisibility(ViewGroup.GONE, mView)
            }
        }
    }

    override fun updateViewHolder() {
        // Created on first use and reused afterwards, so repeated refreshes keep the same helper
        // and adapter.
        if (autoTopicHelper == null) {
            autoTopicHelper = AutoTopicHelper(
                mContext, mView,
                YjWuJianAutoTopicAdapter(mContext), productFactory, mOwner
            )
        }
        // Loading needs a valid role for this product key and supportAutoTopic in the default
        // factory's config.
        if (LoginInformation.getInstance().hasValidRole(productFactory.productKey)
            && ProductFactory.getDefaultFactory().getProductConfig().supportAutoTopic
        ) {
            if (autoTopicHelper != null) {
                autoTopicHelper!!.loadIfNeeded()
            }
        } else {
            setVisibility(ViewGroup.GONE, mView)
        }
    }

    companion object {
        fun createViewHolder(parent: ViewGroup): ProductContainerViewHolder? {
            // The generator's second argument is ignored; only the factory is passed into the
            // holder.
            return ProductContainerViewHolder.createGeneratorHolder { productFactory, _ ->
                val gridView = ExpandGridView(parent.context)
                gridView.id = R.id.grid_auto_topic
                gridView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Two columns with 6 dp between cards in both directions.
                gridView.numColumns = 2
                gridView.horizontalSpacing = 6.intDpToPx()
                gridView.verticalSpacing = 6.intDpToPx()
                // The inner padding sits inside the content-area background colour set next.
                val contentLayout: FrameLayout = ViewLocationUtils.wrapWithPadding(
                    gridView,
                    ViewLocationUtils.ViewPadding(10.intDpToPx(), 10.intDpToPx(), 8.intDpToPx(), 8.intDpToPx())
                )
                contentLayout.setBackgroundResource(R.color.contentAreaColor)
                // The outer wrap adds 5 dp in its last padding slot outside the coloured area, so
                // that gap shows the parent's background.
                YjWuJianAutoTopicViewHolder(
                    ViewLocationUtils.wrapWithPadding(
                        contentLayout,
                        ViewLocationUtils.ViewPadding(0, 0, 0, 5.intDpToPx())
                    ),
                    productFactory as ProductFactory
                )
            }
        }
    }

    /**
     * productFactory must be assigned before updateViewHolder, because that call reads productKey
     * and hands the factory to the helper.
     */
    init {
        this.productFactory = productFactory
        updateViewHolder()
    }
}
