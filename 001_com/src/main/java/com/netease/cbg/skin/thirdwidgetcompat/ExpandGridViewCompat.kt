package com.netease.cbg.skin.thirdwidgetcompat

import android.content.Context
import android.util.AttributeSet
import com.netease.cbgbase.widget.ExpandGridView
import skin.SkinBackgroundHelper
import skin.Skinnable

/**
 * The ExpandGridView the skin's view factory builds in its place: its background follows the skin.
 */
class ExpandGridViewCompat : ExpandGridView, Skinnable {
    // Set in the constructor: the super constructor may set a background before fields exist.
    private var skinHelper: SkinBackgroundHelper? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        skinHelper = SkinBackgroundHelper(this).also { it.loadFromAttributes(attrs, 0) }
    }

    override fun applySkin() {
        skinHelper?.applySkin()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        skinHelper?.onSetBackgroundResource(resid)
    }
}
