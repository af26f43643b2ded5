/*
 * Shows a two-column grid of auto topics for one product, with an AutoTopicHelper that owns the
 * adapter and the loading. The holder builds the helper once. On construction, on refresh and on a
 * login change, it loads only when the user has a valid role for the product key and the default
 * factory's config enables auto topics; otherwise it hides the root view. Skin changes only ask
 * the helper to redraw its adapter, while login changes reset the helper before running the same
 * check again.
 */
package com.netease.cbg.viewholder.common

import android.view.View
import android.view.ViewGroup
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.adapter.AutoTopicAdapterV5
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.AutoTopicHelper
import com.netease.cbg.viewholder.ProductContainerViewHolder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.ViewLocationUtils
import com.netease.cbgbase.widget.ExpandGridView

class AutoTopicViewHolderV5(
    view: View?,
    private val productFactory: ProductContext
) : AbsViewHolder(view), Refreshable {
    /**
     * Created lazily by updateViewHolder and then kept for the holder's life, so later refreshes
     * reuse the same helper and adapter instead of building new ones.
     */
    private var helper: AutoTopicHelper? = null

    init {
        // Runs the visibility check and the first load as soon as the holder exists, before any
        // event arrives.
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
        if (helper == null) {
            helper = AutoTopicHelper(
                mContext, mView, AutoTopicAdapterV5(mContext), productFactory, mOwner
            )
        }
        // Both conditions must hold: the role check uses this holder's product key, but the auto
        // topic switch is read from the default factory's config.
        if (LoginInformation.getInstance()
                .hasValidRole(productFactory.productKey) && ProductFactory.getDefaultFactory()
                .productConfig.supportAutoTopic
        ) {
            helper?.loadIfNeeded()
        } else {
            setVisibility(View.GONE, mView)
        }
    }

    override fun refresh() {
        updateViewHolder()
    }

    companion object {

        fun createViewHolder(parent: ViewGroup): ProductContainerViewHolder {
            // The create lambda supplies the product context; its second argument is unused here.
            return ProductContainerViewHolder.create { productFactory, _ ->
                val gridView = ExpandGridView(parent.context).apply {
                    id = R.id.grid_auto_topic
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Two columns, with 8 dp gaps both across and down.
                    numColumns = 2
                    horizontalSpacing = 8.intDpToPx()
                    verticalSpacing = 8.intDpToPx()
                }
                val view = ViewLocationUtils.wrapWithPadding(
                    gridView, ViewLocationUtils.ViewPadding(
                        16.intDpToPx(),
                        16.intDpToPx(),
                        0,
                        8.intDpToPx()
                    )
                )
                view.setBackgroundResource(R.color.contentAreaColor)
                AutoTopicViewHolderV5(view, productFactory)
            }
        }

        private fun onSkinChanged(holder: AutoTopicViewHolderV5, trigger: String) {
            holder.helper?.notifyAdapterChanged()
        }

        private fun onLoginStateChanged(holder: AutoTopicViewHolderV5, trigger: String) {
            // Reset runs before the check, so a login change always restarts the helper from its
            // reset state, even when the section then ends up hidden.
            holder.helper?.reset()
            if (LoginInformation.getInstance()
                    .hasValidRole(holder.productFactory.productKey) && ProductFactory.getDefaultFactory().productConfig.supportAutoTopic
            ) {
                holder.helper?.loadIfNeeded()
            } else {
                holder.setVisibility(View.GONE, holder.mView)
            }
        }
    }
}
