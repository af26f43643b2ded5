/*
 * FrameLayout whose measured height can grow but never shrinks for the life of the instance. Each
 * pass measures normally and then, if the result is smaller than the largest height seen so far,
 * measures again at that height.
 */
package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 * 高度只会增加的 FrameLayout
 */
class IncreaseOnlyFrameLayout : FrameLayout {
    /**
     * Largest measured height so far, in pixels; 0 until the first measure pass.
     */
    private var maxHeight = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(Integer.TYPE, Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf(widthMeasureSpec, heightMeasureSpec), clazz, this, thunder,
                            false, 5294)) {
                ThunderUtil.dropVoid(arrayOf(widthMeasureSpec, heightMeasureSpec), clazz, this, thunder,
                        false, 5294)
                return
            }
        }
        ThunderUtil.canTrace(5294)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val nowHeight = measuredHeight
        // Example: a measure of 200 followed by 150 triggers a second pass with EXACTLY 200, so
        // the view stays 200. A later 300 passes through and becomes the new maximum. The width
        // spec is reused as given.
        if (maxHeight > nowHeight) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
        }
        maxHeight = measuredHeight

    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

}
