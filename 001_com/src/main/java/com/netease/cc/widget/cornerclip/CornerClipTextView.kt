/*
 * A TextView that clips everything it draws, background included, to a rounded rectangle. Each
 * corner's radius comes from its XML attribute, and allCornerRadius is used for any corner without
 * its own attribute. draw rebuilds the clip path from the current width and height on every pass,
 * so size changes need no extra handling.
 */
package com.netease.cc.widget.cornerclip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.netease.cc.sdkwrapper.R

/**
 * 复写TextView
 * 支持设置所有圆角和单个圆角
 */
class CornerClipTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    var allCornerRadius = 0F
        protected set
    var tlCornerRadius = 0F
        protected set
    var trCornerRadius = 0F
        protected set
    var blCornerRadius = 0F
        protected set
    var brCornerRadius = 0F
        protected set

    private val clipPath = Path()
    private val bounds = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CornerClipTextView)
        allCornerRadius = a.getDimension(R.styleable.CornerClipTextView_allCornerRadius, 0f)
        // For example, allCornerRadius of 8dp with tlCornerRadius set to 0 gives a square top-left
        // corner and 8dp on the other three.
        tlCornerRadius = a.getDimension(R.styleable.CornerClipTextView_tlCornerRadius, allCornerRadius)
        trCornerRadius = a.getDimension(R.styleable.CornerClipTextView_trCornerRadius, allCornerRadius)
        blCornerRadius = a.getDimension(R.styleable.CornerClipTextView_blCornerRadius, allCornerRadius)
        brCornerRadius = a.getDimension(R.styleable.CornerClipTextView_brCornerRadius, allCornerRadius)
        a.recycle()
        CornerClipHelper.attach(this)
    }

    override fun draw(canvas: Canvas?) {
        if (canvas != null) {
            // The path is reset and rebuilt on every draw so that it always matches the view's
            // current size.
            bounds.set(0.0f, 0.0f, this.width.toFloat(), this.height.toFloat())
            clipPath.reset()
            // Path expects x and y radius pairs clockwise from top-left, so bottom-right comes
            // before bottom-left.
            val radii =
                floatArrayOf(tlCornerRadius, tlCornerRadius, trCornerRadius, trCornerRadius,
                    brCornerRadius, brCornerRadius, blCornerRadius, blCornerRadius)
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
            // save and restore keep the clip limited to this view's own drawing, so later drawing
            // on the shared canvas is not clipped.
            canvas.save()
            canvas.clipPath(clipPath)
            super.draw(canvas)
            canvas.restore()
        } else {
            super.draw(canvas)
        }
    }

}
