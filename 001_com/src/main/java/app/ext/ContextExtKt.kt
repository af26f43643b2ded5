/*
 * Resolves the Activity or Application behind a Context or View by peeling at most one
 * ContextWrapper; findActivity gives null when that single step reaches no Activity.
 */
@file:JvmName("ContextExtKt")

package app.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.View

fun Context.findActivity(): Activity? = unwrapContext() as? Activity

// 只解开一层 ContextWrapper
fun Context.unwrapContext(): Context {
    var context = this
    when {
        context is Activity -> return context
        context is Application -> return context
        context is ContextWrapper -> context = context.baseContext!!
    }
    return context
}

fun View.getViewContext(): Context {
    return context.unwrapContext()
}
