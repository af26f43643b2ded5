/*
 * An image span drawn at the text's start x, with its vertical position tied to the text's descent
 * line. getSize reports the width from the drawable's bounds and leaves font metrics untouched.
 * draw tints the drawable if a tint is set, then translates the canvas so the icon's centre sits
 * half a 14 dp gap above the descent line.
 */
package com.netease.cbg.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ImageSpan
import androidx.core.graphics.drawable.DrawableCompat
import com.netease.cbg.CbgApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DisplayUtil

class ReviewTagSpan(context: Context, resourceId: Int, private val callback: Runnable) : ImageSpan(context, resourceId) {
    private var spanWidth = 0
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts the call,
        // ThunderUtil.drop or dropVoid runs instead and the body is skipped. Both overrides open
        // this way.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(
                    canvas,
                    text,
                    start,
                    end,
                    x,
                    top,
                    y,
                    bottom,
                    paint
                ),
                arrayOf<Class<*>?>(
                    Canvas::class.java,
                    CharSequence::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Paint::class.java
                ),
                this, thunder, false, 3470
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any>(
                    canvas,
                    text,
                    start,
                    end,
                    x,
                    top,
                    y,
                    bottom,
                    paint
                ),
                arrayOf<Class<*>?>(
                    Canvas::class.java,
                    CharSequence::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Paint::class.java
                ),
                this, thunder, false, 3470
            )
            return
        }
        if (ThunderUtil.canTrace(3470)) {
        }
        // drawable is the ImageSpan drawable for the given resource. It is tinted only when
        // tintColor is non-null.
        val t = drawable
        if (tintColor != null) {
            DrawableCompat.setTint(t, tintColor!!)
        }
        // Worked example: take baseline y 100, descent 8, iconGap 42 px (14 dp at density 3) and
        // an icon height of 30. The top is 100 + 8 - 21 - 15 = 72, so the icon spans 72 to 102
        // with its centre 21 px above the descent line.
        val iconGap = DisplayUtil.dpToPx(CbgApp.getContext(), 14f)
        val tempRect = Rect()
        // save and restore bracket the translate, so later text and spans draw at their own
        // coordinates.
        canvas.save()
        paint.getTextBounds("审核中", 0, 2, tempRect)
        // align the icon vertically with the text line
        canvas.translate(
            x,
            y + paint.descent() - iconGap / 2 - t.intrinsicHeight / 2
        )
        t.draw(canvas)
        canvas.restore()
    }

    /**
     * The width is the right edge of the drawable's bounds, which equals its width when the bounds
     * start at 0. fm is left unchanged, so this span does not change the line height.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(paint, text, start, end, fm),
                arrayOf<Class<*>?>(
                    Paint::class.java,
                    CharSequence::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Paint.FontMetricsInt::class.java
                ),
                this, thunder, false, 3469
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(paint, text, start, end, fm),
                arrayOf<Class<*>?>(
                    Paint::class.java,
                    CharSequence::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Paint.FontMetricsInt::class.java
                ),
                this, thunder, false, 3469
            ) as Int
        }
        if (ThunderUtil.canTrace(3469)) {
        }
        spanWidth = drawable.bounds.right
        return spanWidth
    }

    /**
     * Optional tint applied in draw; null keeps the drawable's own colours.
     */
    private var tintColor: Int? = null

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
