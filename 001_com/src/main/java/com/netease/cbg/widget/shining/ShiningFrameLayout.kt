/*
 * A FrameLayout that paints a ShimmerRect effect over itself and its children, and stops the
 * effect's animation when it is detached from a window. The constructor chain makes sure the
 * layout actually goes through draw, and shiningViewHelper exposes the single helper instance so
 * callers can reach the effect.
 */
package com.netease.cbg.widget.shining

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import app.ui.shimmer.ShimmerRect

class ShiningFrameLayout : FrameLayout {

    private var mShiningHelper: ShimmerRect = ShimmerRect(this)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Without this the ViewGroup can skip its own draw pass, so the draw override would not
        // paint the shimmer.
        setWillNotDraw(false)
        // Sets an explicit transparent background, so whatever lies behind the layout stays
        // visible around the children and the shimmer.
        setBackgroundColor(Color.TRANSPARENT)
    }

    val shiningViewHelper: ShimmerRect
        get() = mShiningHelper

    override fun draw(canvas: Canvas) {
        if (thunder != null) {
            val tClasses = arrayOf(Canvas::class.java)
            val tParams = arrayOf<Any?>(canvas)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 5223)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 5223)
                return
            }
        }
        ThunderUtil.canTrace(5223)
        // Unlike ShiningButton, which overrides onDraw, this overrides draw, which covers child
        // drawing as well, so the shimmer painted afterwards lies over the children too.
        super.draw(canvas)
        mShiningHelper.draw(canvas)
    }

    override fun onDetachedFromWindow() {
        if (thunder != null) {
            val tClasses: Array<Class<*>>? = null
            val tParams = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 5224)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 5224)
                return
            }
        }
        ThunderUtil.canTrace(5224)
        super.onDetachedFromWindow()
        // The animation stops after the superclass detach has run, so the effect does not outlive
        // the window attachment.
        mShiningHelper.stopAnimation()
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
