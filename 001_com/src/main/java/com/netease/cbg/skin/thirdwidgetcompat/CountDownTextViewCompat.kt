/*
 * Adds skin support to the countdown text view by pairing a background helper with a text helper.
 * Both helpers load from the layout attributes in the constructor, and applySkin reapplies the
 * background and then the text. Each setter override calls the parent first, so the view shows the
 * change at once. It then passes the same resource ids to the matching helper.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.netease.cbgbase.widget.CountDownTextView
import app.darkmode.DarkModeManager
import skin.SkinBackgroundHelper
import skin.SkinTextHelper
import skin.Skinnable

class CountDownTextViewCompat : CountDownTextView, Skinnable {
    private var skinHelper: SkinBackgroundHelper = SkinBackgroundHelper(this)
    private val textHelper: SkinTextHelper = SkinTextHelper(this)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        skinHelper.loadFromAttributes(attrs, defStyleAttr)
        textHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    override fun applySkin() {
        skinHelper.applySkin()
        textHelper.applySkin()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        skinHelper.onSetBackgroundResource(resid)
    }

    override fun setId(id: Int) {
        // The old id is read before super.setId replaces it, so the dark-mode manager receives
        // both the old and the new id.
        val preId = this.id
        super.setId(id)
        DarkModeManager.instance.traceViewIdChange(preId, id)
    }

    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        textHelper.onSetTextAppearance(context, resId)
    }

    /**
     * The relative (start/end) and absolute (left/right) variants are forwarded separately, so the
     * helper gets the ids in the same form the caller used.
     */
    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        @DrawableRes start: Int, @DrawableRes top: Int, @DrawableRes end: Int, @DrawableRes bottom: Int
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        textHelper.onSetCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        @DrawableRes left: Int, @DrawableRes top: Int, @DrawableRes right: Int, @DrawableRes bottom: Int
    ) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        textHelper.onSetCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }
}
