/*
 * Builds a small pill-shaped label entirely in code, with no layout attributes needed. It shows
 * white 11sp text centered on a background drawable, is 19dp high and is as wide as its text.
 */
package com.netease.ccdsroomsdk.activity.channel.game.fragment.tab.item

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.netease.cc.sdkwrapper.R
import com.netease.cc.utils.DensityUtils

class DefaultRankView : AppCompatTextView {

  /**
   * This is the form used when inflating from XML. It passes defStyleAttr 0, so the styling below
   * runs for every constructor.
   */
  constructor(context: Context, attributedSet: AttributeSet?) : this(context, attributedSet, 0)

  constructor(context: Context, attributedSet: AttributeSet? = null, defStyleAttr: Int = 0) :
      super(context, attributedSet, defStyleAttr) {

    setBackgroundResource(R.drawable.bg_default_rank_entry)
    gravity = Gravity.CENTER
    textSize = 11f
    setTextColor(Color.WHITE)
    includeFontPadding = false
    compoundDrawablePadding = DensityUtils.dpToPx(2)

    // Only horizontal padding is set; vertical centering comes from gravity inside the fixed
    // height.
    setPadding(DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(6), 0)
    // These params are set at construction. A parent that adds the view with its own params
    // replaces this 19dp height.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(19))
  }
}
