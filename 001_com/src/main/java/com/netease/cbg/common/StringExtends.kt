/*
 * String extensions that build and parse small HTML snippets. colorHtml wraps text in a font tag,
 * primaryColorHtml applies one fixed color through it, and toHtml turns such markup into a styled
 * CharSequence.
 */
package com.netease.cbg.common

import android.os.Build
import android.text.Html

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

fun String.primaryColorHtml(): String {
    if (thunder != null) {
        val cs = arrayOf<Class<*>>(String::class.java)
        if (ThunderUtil.canDrop(arrayOf<Any?>(this), cs, null, thunder, true, 3651)) {
            return ThunderUtil.drop(arrayOf<Any?>(this), cs, null, thunder, true, 3651) as String
        }
    }
    return this.colorHtml("#E76464")
}

fun String.colorHtml(color:String): String {
    if (thunder != null) {
        val cs = arrayOf<Class<*>>(String::class.java, String::class.java)
        if (ThunderUtil.canDrop(arrayOf<Any?>(this, color), cs, null, thunder, true, 3652)) {
            return ThunderUtil.drop(arrayOf<Any?>(this, color), cs, null, thunder, true, 3652) as String
        }
    }
    // For example, "5".colorHtml("#00FF00") gives <font color='#00FF00'>5</font>; the text is
    // inserted as is, so any markup it contains is kept.
    return String.format("<font color='%s'>%s</font>",color, this)
}

fun String.toHtml(): CharSequence {
    if (thunder != null) {
        val cs = arrayOf<Class<*>>(String::class.java)
        if (ThunderUtil.canDrop(arrayOf<Any?>(this), cs, null, thunder, true, 3653)) {
            return ThunderUtil.drop(arrayOf<Any?>(this), cs, null, thunder, true, 3653) as CharSequence
        }
    }
    // From API 24 the flag-taking overload is used in legacy mode; older versions have only the
    // one-argument form.
    return if (Build.VERSION.SDK_INT >= 24) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * A top-level property shared by all three extensions in this file.
 */
@JvmField
var thunder: Thunder? = null
