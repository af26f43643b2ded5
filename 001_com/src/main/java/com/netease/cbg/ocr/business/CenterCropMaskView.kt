package com.netease.cbg.ocr.business

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The scanner's overlay: dims the camera preview outside a centred window that takes the given
 * share of the view's width and height (the part the OCR crops from the frame).
 */
class CenterCropMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var widthRatio = 1f
    private var heightRatio = 1f
    private val maskPaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
    private val path = Path()
    private val window = RectF()

    fun setCenterCropWidthRatio(ratio: Float) {
        widthRatio = ratio
        invalidate()
    }

    fun setCenterCropHeightRatio(ratio: Float) {
        heightRatio = ratio
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width * widthRatio
        val h = height * heightRatio
        window.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addRect(window, Path.Direction.CW)
        canvas.drawPath(path, maskPaint)
    }
}
