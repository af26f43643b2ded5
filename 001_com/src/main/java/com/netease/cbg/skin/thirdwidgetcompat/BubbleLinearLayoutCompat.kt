/*
 * Wraps the bubble layout so it follows skin and dark-mode changes. A background helper handles
 * the view background, and the bubble's fill colour comes from a colour resource read from the
 * layout attributes. The constructor loads both and applies the skin once. Later applySkin calls
 * repeat the same work, and the setter overrides keep the helper and the dark-mode manager
 * informed.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.cpiz.android.bubbleview.BubbleLinearLayout
import com.netease.cbg.R
import app.darkmode.DarkModeManager
import skin.SkinBackgroundHelper
import skin.SkinResolver
import skin.Skinnable

class BubbleLinearLayoutCompat : BubbleLinearLayout, Skinnable {
    private var skinHelper = SkinBackgroundHelper(this)
    private var resId = -1

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        skinHelper.loadFromAttributes(attrs, defStyleAttr)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleStyle)
        // Colour resource used as the bubble's fill colour
        resId = typedArray.getResourceId(13, -1)
        typedArray.recycle()
        applySkin()
    }

    override fun applySkin() {
        skinHelper.applySkin()
        // The resolved id is stored back, so each later call starts from the id it last resolved.
        resId = SkinResolver.checkResourceId(resId)
        if (resId != 0) {
            setFillColor(DarkModeManager.instance.getAdaptiveColor(resId))
            // Redraws the view so the new fill colour shows.
            invalidate()
        }
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        skinHelper.onSetBackgroundResource(resid)
    }

    override fun setId(id: Int) {
        val preId = this.id
        super.setId(id)
        DarkModeManager.instance.traceViewIdChange(preId, id)
    }
}
