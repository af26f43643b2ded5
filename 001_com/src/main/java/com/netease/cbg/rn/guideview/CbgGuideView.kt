/*
 * Draws a dimming overlay with one rounded-rectangle hole cut through it and a white outline
 * around the hole, so a region beneath stands out. The view's background color forms the dim
 * layer. addMask stores the hole geometry in pixels and invalidates, and onDraw then clears the
 * hole and strokes its edge. removeAllMasks only drops the flag, so the next draw shows the plain
 * background.
 */
package com.netease.cbg.rn.guideview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Log
import android.widget.FrameLayout
import com.facebook.react.uimanager.PixelUtil

class CbgGuideView(context: Context): FrameLayout(context) {
    private var maskLeft = 0f
    private var maskTop = 0f
    private var maskWidth = 0f
    private var maskHeight = 0f
    private var cornerRadius = 0f
    private var borderWidth = 0f
    private var backgroundColor = 0
    private var hasMask = false
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val fillPaint = Paint()
    private val strokePaint = Paint()

    init {
        fillPaint.style = Paint.Style.FILL
        // The software layer makes the view render into its own bitmap, where the CLEAR mode used
        // in onDraw erases pixels to transparent instead of affecting what lies behind.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.WHITE
    }

    fun addMask(
        left: Double,
        top: Double,
        width: Double,
        height: Double,
        radius: Double,
        border: Double
    ) {
        Log.d(TAG, "addMaskTo: $left, $top, $width, $height, $radius, $border")
        this.maskLeft = PixelUtil.toPixelFromDIP(left.toFloat())
        this.maskTop = PixelUtil.toPixelFromDIP(top.toFloat())
        this.maskWidth = PixelUtil.toPixelFromDIP(width.toFloat())
        this.maskHeight = PixelUtil.toPixelFromDIP(height.toFloat())
        // Only half the converted radius becomes the corner radius; e.g. radius 16 dp at density 2
        // gives 32 px, then 16 px corners.
        this.cornerRadius = PixelUtil.toPixelFromDIP(radius.toFloat()) / 2
        this.hasMask = true
        this.borderWidth = PixelUtil.toPixelFromDIP(border)
        strokePaint.strokeWidth = borderWidth
        invalidate()
    }

    fun removeAllMasks() {
        hasMask = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!hasMask) {
            return
        }
        // Clear the hole, grown by borderWidth on each side; e.g. left 10 px with a 2 px border
        // clears from 8 px.
        fillPaint.xfermode = clearMode
        canvas?.drawRoundRect(
            maskLeft - borderWidth,
            maskTop - borderWidth,
            maskLeft + maskWidth + borderWidth,
            maskTop + maskHeight + borderWidth,
            cornerRadius,
            cornerRadius,
            fillPaint
        )
        // Resetting the mode lets the outline paint normally; the stroke is centered on the same
        // grown edge, so half its width falls inside the cleared hole.
        fillPaint.xfermode = null
        canvas?.drawRoundRect(
            maskLeft - borderWidth,
            maskTop - borderWidth,
            maskLeft + maskWidth + borderWidth,
            maskTop + maskHeight + borderWidth,
            cornerRadius,
            cornerRadius,
            strokePaint
        )
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        backgroundColor = color
        fillPaint.color = color
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
    }

    companion object {
        private const val TAG = "CbgGuideView"
    }
}
