package com.netease.cbg.viewholder.common

import android.view.View
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.AutoTopicHelper
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The topic grid of the V4 home style (enable_auto_topic_v4 / _v4_extra): the home section hands
 * in its AutoTopicHelper, which fills the grid; a login change reloads it.
 */
class AutoTopicViewHolderV4(
    view: View,
    productFactory: ProductFactory,
    private val topicHelper: AutoTopicHelper?
) : AbsViewHolder(view), Refreshable {

    init {
        updateViewHolder()
    }

    override fun registerEvent() {
        register<String>("login_state_changed") {
            topicHelper?.reset()
            topicHelper?.loadIfNeeded()
        }
    }

    override fun updateViewHolder() {
        topicHelper?.loadIfNeeded()
    }

    override fun refresh() {
        updateViewHolder()
    }
}
