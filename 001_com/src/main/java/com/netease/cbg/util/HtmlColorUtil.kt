/*
 * Builds HTML font-tag strings that color text or numbers, and turns such HTML into a styled
 * CharSequence via Html.fromHtml; the object exposes the same helpers as static methods for Java.
 */
package com.netease.cbg.util

import android.text.Html
import java.util.Locale

fun formatColorNumber(number: Int, color: String): String {
    // %02d pads to two digits, so 7 becomes 07; the default locale sets the digits used.
    return String.format(Locale.getDefault(), "<font color='%s'>%02d</font>", color, number)
}

fun String.wrapWithColor(color: String): String {
    return String.format("<font color='%s'>%s</font>", color, this)
}

fun String.wrapAlertText(): String {
    return wrapWithColor("#FF3A36")
}

fun formatHighlightNumber(number: Int): String {
    return formatColorNumber(number, "#E76464")
}

fun String.wrapHighlightText(): String {
    return wrapWithColor("#E76464")
}

fun String.toSpanned(): CharSequence {
    // Flags 0 is Html.FROM_HTML_MODE_LEGACY.
    return Html.fromHtml(this, 0)!!
}

/** The same helpers called as HtmlColorUtil.x(...) from Java and Kotlin. */
object HtmlColorUtil {
    @JvmStatic
    fun toSpanned(html: String): CharSequence = html.toSpanned()

    @JvmStatic
    fun wrapHighlightText(text: String): String = text.wrapHighlightText()

    @JvmStatic
    fun wrapAlertText(text: String): String = text.wrapAlertText()

    @JvmStatic
    fun formatHighlightNumber(number: Int): String = com.netease.cbg.util.formatHighlightNumber(number)
}
