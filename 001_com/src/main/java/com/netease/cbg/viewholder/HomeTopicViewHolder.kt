/*
 * Wraps a view as a plain holder and exposes its mContext through a static method, which
 * TopicClickListener uses to start topic screens.
 */
package com.netease.cbg.viewholder

import android.content.Context
import android.view.View
import com.netease.cbgbase.adapter.AbsViewHolder

class HomeTopicViewHolder(view: View) : AbsViewHolder(view) {
    companion object {
        @JvmStatic
        fun getContextOf(viewHolder: HomeTopicViewHolder): Context {
            return viewHolder.mContext;
        }
    }
}
