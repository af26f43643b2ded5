/*
 * Exposes the app.ext conversions as top-level functions and properties. The conversions computed
 * in this file scale by the system display's density or width from Resources.getSystem(), not by a
 * Context's.
 */
package ext

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import app.ext.designWidthIntToPx
import app.ext.getLayoutInflater
import app.ext.getViewContext
import app.ext.intDpToPx
import app.ext.isVisible
import app.ext.setPaddingBottom
import app.ext.setVisibleIf
import app.ext.unwrapContext

// The size and view helpers of app.ext in the other call forms their callers use.

fun dpToPx(dp: Int): Int = intDpToPx(dp)

/**
 * Without this name, the JVM method would be dpToPx(int), which clashes with the top-level
 * dpToPx(dp: Int) above.
 */
@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = intDpToPx(this)

/** Fractional, for stroke widths. */
fun Double.dpToPx(): Float = toFloat() * Resources.getSystem().displayMetrics.density

val Int.dpToPx: Int get() = intDpToPx(this)

/**
 * The result is truncated: 1.5 dp at density 2.75 gives 4.125, so 4 px.
 */
fun dp2px(dp: Double): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

fun Float.floatDpToPx(): Float = this * Resources.getSystem().displayMetrics.density

fun Int.toDimenPxInt(): Int = intDpToPx(this)

/**
 * Adding 0.5 before truncating rounds to the nearest value: 5 px at density 3 gives 1.67 + 0.5 =
 * 2.17, so 2 dp.
 */
fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Fractional, for text sizes. */
fun pxToDp(px: Float): Float = px / Resources.getSystem().displayMetrics.density

/** In units of the 375 wide design. */
fun designWidthToPx(value: Double): Int = (value * Resources.getSystem().displayMetrics.widthPixels / 375.0).toInt()

val Int.designWidthIntToPx: Int get() = designWidthIntToPx(this)

fun isVisible(view: View): Boolean = view.isVisible()

fun setVisibleIf(view: View, visible: Boolean) = view.setVisibleIf(visible)

fun View.visibleIf(visible: Boolean) = setVisibleIf(visible)

fun View.showIf(show: Boolean) = setVisibleIf(show)

fun setPaddingBottom(view: View, paddingBottom: Int): View = view.setPaddingBottom(paddingBottom)

fun getViewContext(view: View): Context = view.getViewContext()

val View.viewContext: Context
    /**
     * Without this name, the getter would compile to getViewContext(View), the same signature as
     * the getViewContext function above.
     */
    @JvmName("viewContextOf") get() = getViewContext()

fun unwrapContext(context: Context): Context = context.unwrapContext()

val Context.unwrapContext: Context get() = unwrapContext()

val Context.layoutInflater: LayoutInflater? get() = getLayoutInflater()
