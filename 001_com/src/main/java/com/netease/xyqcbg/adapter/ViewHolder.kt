/*
 * Holds an icon, a title and an exposure view found by id in the row layout; each lookup expects
 * that id to exist, since the fields are non-null.
 */
package com.netease.xyqcbg.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.tracker.widget.ExposureView
import com.netease.cbgbase.adapter.AbsViewHolder

class ViewHolder(view: View) : AbsViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.iv_icon)
    val title: TextView = view.findViewById(R.id.tv_title)
    private val exposureView: ExposureView = view.findViewById(R.id.exposure_view)
}
