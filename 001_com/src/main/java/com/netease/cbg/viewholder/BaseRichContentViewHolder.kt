package com.netease.cbg.viewholder

import android.view.View
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * Holds content and a click listener; subclasses render data in bind.
 */
abstract class BaseRichContentViewHolder(mView: View) : AbsViewHolder(mView) {

    @JvmField
    var content: String? = null
    @JvmField
    var clickListener: View.OnClickListener? = null

    fun setContent(content: String?) {
        this.content = content
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    /** The list the row is shown in, for click tracking: the lists name none. */
    fun getSourceTag(): String? = null

    abstract fun bind(data: Any?)
}
