package com.netease.cbg.skin.thirdwidgetcompat

import android.content.Context
import android.util.AttributeSet
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout
import skin.SkinBackgroundHelper
import skin.Skinnable

/**
 * The CbgRefreshLayout the skin's view factory builds in its place: its background follows the skin.
 */
class CbgRefreshLayoutCompat : CbgRefreshLayout, Skinnable {
    // Set in the constructor: the super constructor may set a background before fields exist.
    private var skinHelper: SkinBackgroundHelper? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        skinHelper = SkinBackgroundHelper(this).also { it.loadFromAttributes(attrs, defStyleAttr) }
    }

    override fun applySkin() {
        skinHelper?.applySkin()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        skinHelper?.onSetBackgroundResource(resid)
    }
}
