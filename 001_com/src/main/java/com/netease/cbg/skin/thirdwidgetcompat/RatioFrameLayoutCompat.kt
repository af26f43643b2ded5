/*
 * Adds a skinnable background to the ratio frame layout. The helper loads the background from the
 * layout attributes at construction, and applySkin reapplies it. setBackgroundResource sets the
 * background normally before passing the id to the helper.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.netease.cbgbase.widget.RatioFrameLayout
import skin.SkinBackgroundHelper
import skin.Skinnable

class RatioFrameLayoutCompat : RatioFrameLayout, Skinnable {
    private var skinHelper = SkinBackgroundHelper(this)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        skinHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    override fun applySkin() {
        skinHelper.applySkin()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        skinHelper.onSetBackgroundResource(resid)
    }
}
