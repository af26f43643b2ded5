/*
 * Converts between dp and px with the display metrics of the context from BoxProvider, and scales
 * values designed for a 375 dp wide screen to the current width. Every variant funnels into
 * applyDimension or pxToDp, so dp to px results are truncated by toInt.
 */
@file:JvmName("DimensionExtKt")

package app.ext

import android.content.Context
import android.util.TypedValue
import com.netease.cbg.utilbox.BoxProvider

fun Double.dp2pxOld(): Int {
    return applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat()).toInt()
}

fun Float.dp2px(): Int {
    return applyDimension(TypedValue.COMPLEX_UNIT_DIP, this).toInt()
}

fun Float.pxToDp(): Int {
    // Adding 0.5 before toInt rounds positive values, so 1080 px at density 3.0 gives 360.5 and
    // then 360.
    return (this / BoxProvider.get().resources.displayMetrics.density + 0.5f).toInt()
}

fun Int.dp2px(): Int {
    return applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat()).toInt()
}


private fun applyDimension(unit: Int, value: Float): Float {
    return TypedValue.applyDimension(
        unit, value,
        BoxProvider.get().resources.displayMetrics
    )
}

// dp转px，按 375dp 设计宽度缩放
fun Double.designDpToPx(): Int {
    val screenWidthDp = getScreenWidth(BoxProvider.get()).pxToDp()
    val rate = screenWidthDp / 375.0
    val designDpToPx = (this * rate).toFloat().dp2px()
    return designDpToPx
}

// dp转px，按 375dp 设计宽度缩放
fun Int.designDpToPx(): Int {
    val screenWidthPx = getScreenWidth(BoxProvider.get())
    val screenWidthDp = screenWidthPx.pxToDp()
    // Example: a 360 dp wide screen gives a rate of 0.96, so 100 design dp becomes 96 dp, which is
    // 288 px at density 3.0.
    val rate = (screenWidthDp / 375.0).toFloat()
    val designDpToPx = (this * rate).dp2px()
    return designDpToPx
}

fun Int.pxToDp(): Int = toFloat().pxToDp()

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun Int.intDpToPx(): Int = dp2px()

@JvmName("intDpToPxOf")
fun intDpToPx(dp: Int): Int = dp.dp2px()

val Int.intDpToPx: Int
    get() = dp2px()

fun floatDpToPx(dp: Float): Int = dp.dp2px()

fun Double.dpToPx(): Int = toFloat().dp2px()

fun designWidthIntToPx(value: Int): Int = value.designDpToPx()
