/*
 * Adds a skinnable background to the flow recycler view. The helper loads the background from the
 * attributes at construction and reapplies it in applySkin. setBackgroundResource forwards each
 * new id to the helper.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.content.Context
import android.util.AttributeSet
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import app.darkmode.DarkModeManager
import skin.SkinBackgroundHelper
import skin.Skinnable

class FlowRecyclerViewCompat : FlowRecyclerView, Skinnable {
    private var skinHelper = SkinBackgroundHelper(this)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        skinHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    override fun applySkin() {
        skinHelper.applySkin()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        skinHelper.onSetBackgroundResource(resid)
    }

    override fun setId(id: Int) {
        // The old id is read before super.setId overwrites it, so the dark-mode manager receives
        // both ids.
        val preId = this.id
        super.setId(id)
        DarkModeManager.instance.traceViewIdChange(preId, id)
    }
}
