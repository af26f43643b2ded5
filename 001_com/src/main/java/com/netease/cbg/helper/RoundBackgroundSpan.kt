/*
 * Draws a span's text inside a rounded outline in bgColor, with the text in textColor at a fixed
 * small size. getSize reserves the text width plus padding on both sides and a margin on each
 * side. draw places the outline and the text inside that reserved width.
 */
package com.netease.cbg.helper

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan
import ext.dpToPx
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbgbase.utils.ResourceUtils

/**
 * 带圆角的背景(圆角矩形边框)标签
 */
class RoundBackgroundSpan(private val bgColor: Int, private val textColor: Int) : ReplacementSpan() {
    private val horizontalPadding = intDpToPx(6)

    private val verticalPadding = intDpToPx(1)

    private val outerMargin = intDpToPx(8)

    private val textSize = ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_S).toFloat()

    private var measuredWidth: Int = 0

    /**
     * Copies the paint and forces the span's text size, so getSize and draw measure the same width
     * without changing the caller's text size.
     */
    private fun createTextPaint(paint: Paint): TextPaint {
        return TextPaint(paint).apply {
            textSize = this@RoundBackgroundSpan.textSize
        }
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val textPaint = createTextPaint(paint)
        val metrics: Paint.FontMetricsInt = textPaint.fontMetricsInt
        val fontOffset: Int = intDpToPx(2)
        paint.color = bgColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 0.5.dpToPx()
        val textBounds = Rect()
        textPaint.getTextBounds(text.toString(), 0, text.length, textBounds)

        // The box runs from x plus one margin to the text width plus two paddings beyond it. E.g.
        // 40px of text at 3x density gives a right edge of x+40+36+24 = x+100, while getSize
        // reserves 124, leaving the right margin empty.
        canvas.drawRoundRect(
            RectF(
                x + outerMargin,
                (top - verticalPadding).toFloat(),
                x + textPaint.measureText(
                    text,
                    start,
                    end
                ) + horizontalPadding * 2 + outerMargin,
                (y + metrics.descent + verticalPadding).toFloat()
            ),
            intDpToPx(4).toFloat(),
            intDpToPx(4).toFloat(),
            paint
        )
        paint.strokeWidth = 0f
        textPaint.color = textColor
        // The text starts one padding inside the box and is raised 2dp above the baseline.
        canvas.drawText(
            text,
            start,
            end,
            x + horizontalPadding + outerMargin,
            y - fontOffset.toFloat(),
            textPaint
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return (createTextPaint(paint).measureText(
            text,
            start,
            end
        ) + horizontalPadding * 2 + outerMargin * 2).toInt().also {
            measuredWidth = it
        }
    }
}
