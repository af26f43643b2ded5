/*
 * Adds a View extension that attaches ClickEvent to the view and returns the same view for
 * chaining. @file:JvmName lets Java call it as ViewCompatUtils.prepareView.
 */
@file:JvmName("ViewCompatUtils")

package com.netease.cbg.util

import android.view.View
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import tracking.ClickEvent

@JvmField
var thunder: Thunder? = null

fun View.prepareView(): View {
    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this), arrayOf<Class<*>>(View::class.java), null, thunder, true, 8011) ) return ThunderUtil.drop(arrayOf<Any?>(this), arrayOf<Class<*>>(View::class.java), null, thunder, true, 8011) as View
ThunderUtil.canTrace(8011); ClickEvent.attach(this)
    return this
}
