/*
 * Gives the custom-insets linear layout a skinnable background. The helper reads the background
 * from the attributes in the constructor, and applySkin reapplies it. setBackgroundResource first
 * sets the background normally and then passes the new id to the helper.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.content.Context
import android.util.AttributeSet
import com.netease.cbgbase.widget.CustomInsetsLinearLayout
import skin.SkinBackgroundHelper
import skin.Skinnable

class CustomInsetsLinearLayoutCompat : CustomInsetsLinearLayout, Skinnable {
    private var skinHelper = SkinBackgroundHelper(this)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        skinHelper.loadFromAttributes(attrs, defStyle)
    }

    override fun applySkin() {
        skinHelper.applySkin()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        skinHelper.onSetBackgroundResource(resid)
    }
}
