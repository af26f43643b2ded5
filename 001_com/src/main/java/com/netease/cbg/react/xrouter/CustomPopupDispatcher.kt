/*
 * Registers handlers for three popup routes and offers a recursive view search, which
 * ShowPopupRouter calls through the dispatcher it receives here.
 */
package com.netease.cbg.react.xrouter

import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R.id as ViewIds

class CustomPopupDispatcher : RouterDispatcher() {

    init {
        addCreatorNode("common/show_custom_popup_in_view") {
            // 自定义弹窗
            ShowPopupRouter(this)
        }
        addCreatorNode("common/dismiss_custom_popup_in_view") {
            // 释放自定义弹窗
            DismissPopupRouter()
        }

        addCreatorNode("common/show_alert_in_view") {
            // 弹窗提示
            ShowAlertRouter()
        }
    }

    /**
     * Depth-first search that checks parent first and then each child in index order. It returns
     * the first view whose tag_react_component tag equals tag, or null when nothing matches.
     */
    fun findTaggedView(parent: View, tag: Any): View? {
        if (tag == parent.getTag(ViewIds.tag_react_component)) {
            return parent
        }
        if (parent is ViewGroup) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val taggedView = findTaggedView(child, tag)
                if (taggedView != null) return taggedView
            }
        }
        return null
    }


}
