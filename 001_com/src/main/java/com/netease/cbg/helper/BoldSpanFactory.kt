/*
 * Supplies a new bold StyleSpan on each call, for highlight parsing.
 */
package com.netease.cbg.helper

import android.graphics.Typeface
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan

internal val BoldSpanFactory: () -> MetricAffectingSpan = {
    StyleSpan(Typeface.BOLD)
}
