/*
 * Blank spacer row for the home list. create builds a full-width FrameLayout whose height comes
 * from the bound value. Once onViewCreate has run, the holder listens for
 * home_search_layout_change events and resizes itself to the height each event reports.
 */
package com.netease.cbg.viewholder.newhome

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.netease.cbgbase.adapter.AbsViewHolder
import logging.CbgLog

class HomeEmptyPlaceViewHolder(view: View) : AbsViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup, value: Any?): HomeEmptyPlaceViewHolder {
            // A null value, or any value that is not an Int, gives a spacer of zero height.
            val height: Int = (value as? Int) ?: 0
            val view = FrameLayout(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
            return HomeEmptyPlaceViewHolder(view)

        }
    }

    override fun onViewCreate() {
        super.onViewCreate()
        register<Int>("home_search_layout_change") { onSearchLayoutChange(it) }
    }

    fun attachLifecycleOwner(owner: LifecycleOwner) {
        setLifecycleOwner(owner)
    }

    private fun onSearchLayoutChange(height: Int?) {
        CbgLog.log("HomeEmptyPlaceViewHolder", "home_search_layout_change height = $height")
        // The resize is posted to the view's queue, so it runs later rather than inside the event
        // callback.
        mView.post {
            updateHeight(height)
        }
    }

    private fun updateHeight(height: Int?) {
        val layoutParams = mView.layoutParams
        // When the height is unchanged, the params are not reassigned and no new layout is
        // requested.
        if (height != layoutParams.height) {
            layoutParams.height = height!!
            mView.layoutParams = layoutParams
        }
    }
}
