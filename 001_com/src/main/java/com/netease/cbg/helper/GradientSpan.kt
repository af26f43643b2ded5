package com.netease.cbg.helper

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Paints the text it covers with a top-to-bottom gradient from startColor to endColor. */
class GradientSpan(private val startColor: Int, private val endColor: Int) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.shader = LinearGradient(0f, tp.ascent(), 0f, tp.descent(), startColor, endColor, Shader.TileMode.CLAMP)
    }
}
