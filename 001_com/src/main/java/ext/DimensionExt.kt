package ext

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import app.ext.getLayoutInflater
import app.ext.getViewContext
import app.ext.isVisible
import app.ext.setPaddingBottom
import app.ext.setVisibleIf
import app.ext.unwrapContext

// Sizes in dp, and in units of the 375 wide design, turned into pixels of this screen. The view
// helpers of app.ext are here in the call forms their callers use.

private val metrics get() = Resources.getSystem().displayMetrics

private fun dipToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)

fun intDpToPx(dp: Int): Int = dipToPx(dp.toFloat()).toInt()

@JvmName("intDpToPxOf")
fun Int.intDpToPx(): Int = intDpToPx(this)

val Int.intDpToPx: Int get() = intDpToPx(this)

fun Float.floatDpToPx(): Float = dipToPx(this)

fun dpToPx(dp: Int): Int = intDpToPx(dp)

@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = intDpToPx(this)

fun Double.dpToPx(): Float = dipToPx(toFloat())

val Int.dpToPx: Int get() = intDpToPx(this)

fun dp2px(dp: Double): Int = dipToPx(dp.toFloat()).toInt()

fun Int.toDimenPxInt(): Int = intDpToPx(this)

fun pxToDp(px: Int): Int = (px / metrics.density + 0.5f).toInt()

fun pxToDp(px: Float): Float = px / metrics.density

fun designWidthToPx(value: Double): Int = (value * metrics.widthPixels / 375.0).toInt()

fun designWidthIntToPx(value: Int): Int = designWidthToPx(value.toDouble())

val Int.designWidthIntToPx: Int get() = designWidthIntToPx(this)

fun isVisible(view: View): Boolean = view.isVisible()

fun setVisibleIf(view: View, visible: Boolean) = view.setVisibleIf(visible)

fun View.visibleIf(visible: Boolean) = setVisibleIf(visible)

fun View.showIf(show: Boolean) = setVisibleIf(show)

fun setPaddingBottom(view: View, paddingBottom: Int): View = view.setPaddingBottom(paddingBottom)

fun getViewContext(view: View): Context = view.getViewContext()

val View.viewContext: Context
    @JvmName("viewContextOf") get() = getViewContext()

fun unwrapContext(context: Context): Context = context.unwrapContext()

val Context.unwrapContext: Context get() = unwrapContext()

val Context.layoutInflater: LayoutInflater? get() = getLayoutInflater()
