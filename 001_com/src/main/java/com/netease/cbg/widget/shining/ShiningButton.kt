/*
 * A button that paints a ShimmerView effect over its normal content and stops that effect's
 * animation when it is detached from a window. One helper is created per instance, and
 * shiningViewHelper exposes it so callers can reach the effect; drawing and detach are the only
 * points where the button itself calls the helper.
 */
package com.netease.cbg.widget.shining

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import app.ui.shimmer.ShimmerView

class ShiningButton : AppCompatButton {

    private var mShiningHelper: ShimmerView = ShimmerView(this)

    /**
     * Only the attribute-taking constructors exist; attrs may be null, and this one passes 0 as
     * defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val shiningViewHelper: ShimmerView
        get() = mShiningHelper

    override fun onDraw(canvas: Canvas) {
        if (thunder != null) {
            val tClasses = arrayOf(Canvas::class.java)
            val tParams = arrayOf<Any?>(canvas)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 5212)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 5212)
                return
            }
        }
        ThunderUtil.canTrace(5212)
        // The shimmer is drawn after super, so it lands on top of the button's background and
        // text.
        super.onDraw(canvas)
        mShiningHelper.draw(canvas)
    }

    override fun onDetachedFromWindow() {
        if (thunder != null) {
            val tClasses: Array<Class<*>>? = null
            val tParams = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 5213)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 5213)
                return
            }
        }
        ThunderUtil.canTrace(5213)
        // Stopping the animation here ties its lifetime to the button being attached to a window.
        super.onDetachedFromWindow()
        mShiningHelper.stopAnimation()
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
