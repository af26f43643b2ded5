/*
 * Visibility and padding helpers for View: each set...If function switches between two states, and
 * setPaddingBottom keeps the other three paddings and returns the same View for chaining.
 */
package app.ext

import android.view.View

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

/**
 * 设置组件 GONE，如果目标属性问真，副属性为假
 * @param gone [Boolean]:是否GONE
 */
fun View.setGoneIf(gone: Boolean) {
    if (gone) {
        this.gone()
    } else {
        this.visible()
    }
}

/**
 * 设置组件 VISIBLE，如果目标属性问真，副属性为假
 * @param visible [Boolean]:是否VISIBLE
 */
fun View.setVisibleIf(visible: Boolean){
    if (visible){
        this.visible()
    } else{
        this.gone()
    }
}

/**
 * 设置组件 INVISIBLE，如果目标属性问真，副属性为假
 * @param invisible [Boolean]:是否INVISIBLE
 */
fun View.setInvisibleIf(invisible: Boolean){
    // The false branch makes the View VISIBLE, not GONE, so this also undoes an earlier gone call.
    if (invisible){
        this.invisible()
    } else{
        this.visible()
    }
}

/**
 * 设置 View 的 paddingBottom
 */
fun View.setPaddingBottom(paddingBottom: Int): View {
    return this.also { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, paddingBottom) }
}
