/*
 * Draws the title of the invalid part as a plain padded TextView whose text is fixed when the view
 * is made; bindItem only shows or hides it by isShowEmpty, and the row takes no clicks.
 */
package com.netease.cbg.module.collect.viewbinder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.common.ProductContext
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder

/**
 * Shows the invalid part's title line of the favourites list.
 */
class InvalidCollectTitleViewBinder : BaseItemViewBinder<InvalidCollectTitle>() {

    override fun createItemView(parent: ViewGroup, productFactory: ProductContext?): View {
        val textView = TextView(parent.context)
        textView.setPadding(36, 24, 36, 24)
        textView.text = "以下收藏已失效"
        return textView
    }

    override fun isClickDisabled(): Boolean = true

    override fun bindItem(holder: ViewHolder<InvalidCollectTitle>, item: InvalidCollectTitle, position: Int) {
        // GONE, not INVISIBLE, so a hidden title leaves no blank gap in the list.
        holder.itemView.visibility = if (item.isShowEmpty) View.VISIBLE else View.GONE
    }
}
