package com.netease.cbg.viewholder

import android.view.View
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * Holds content and a click listener; subclasses render data in bind.
 */
abstract class BaseRichContentViewHolder(mView: View) : AbsViewHolder(mView) {

    var content: String? = null
    var clickListener: View.OnClickListener? = null

    abstract fun bind(data: Any?)
}
