/*
 * Kotlin extension helpers for TextView, exposed to Java as TextViewKt. They set text size in a
 * chosen unit, set a tinted and sized left or right compound drawable, underline the current text,
 * and set text that hides the view when empty.
 */
@file:JvmName("TextViewKt")

package util.textview

import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * util.textview -> TextView 扩展定义
 */

/**
 * [setTextSize]，单位是 dp
 */
fun TextView.setTextSizeDp(size: Float) {
    // Unlike the sp variant, a dp size ignores the user's font scale setting.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}

/**
 * [setTextSize]，单位是 sp
 */
fun TextView.setTextSizeSp(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
}

/**
 * [setTextSize]，单位是 px
 */
fun TextView.setTextSizePx(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
}

/**
 * [setTextSize]，使用 dimen 资源的值，单位是 px
 */
fun TextView.setTextSizeDimen(@DimenRes dimenRes: Int) {
    // getDimension already returns pixels, so the unit must be PX to avoid scaling twice.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(dimenRes))
}

/**
 * 设置 leftDrawable
 */
@JvmOverloads
fun TextView.setLeftDrawable(@DrawableRes drawableRes: Int?, tint: Int? = null,
                             width: Int? = null, height: Int? = null) {
    if (drawableRes != null) {
        // mutate gives this view its own drawable state, so the tint and bounds set here do not
        // change other drawables loaded from the same resource.
        ContextCompat.getDrawable(context, drawableRes)?.mutate()?.let { mutateDrawable ->
            tint?.let { mutateDrawable.setTint(it) }
            // Both width and height must be given; one alone falls back to the intrinsic size.
            if (width != null && height != null) {
                // 设置特定宽高的 drawable
                mutateDrawable.setBounds(0, 0, width, height)
            } else {
                // setCompoundDrawables draws using the drawable's own bounds, so bounds must be
                // set first or the drawable has no size.
                mutateDrawable.setBounds(0, 0, mutateDrawable.intrinsicWidth, mutateDrawable.intrinsicHeight)
            }
            // Replaces all four sides, clearing any top, right or bottom drawable.
            setCompoundDrawables(mutateDrawable, null, null, null)
        }
    } else {
        setCompoundDrawables(null, null, null, null)
    }
}

/**
 * 设置 rightDrawable
 */
@JvmOverloads
fun TextView.setRightDrawable(@DrawableRes drawableRes: Int?, tint: Int? = null,
                              width: Int? = null, height: Int? = null) {
    if (drawableRes != null) {
        ContextCompat.getDrawable(context, drawableRes)?.mutate()?.let { mutateDrawable ->
            tint?.let { mutateDrawable.setTint(it) }
            if (width != null && height != null) {
                // 设置特定宽高的 drawable
                mutateDrawable.setBounds(0, 0, width, height)
            } else {
                mutateDrawable.setBounds(0, 0, mutateDrawable.intrinsicWidth, mutateDrawable.intrinsicHeight)
            }
            setCompoundDrawables(null, null, mutateDrawable, null)
        }
    } else {
        setCompoundDrawables(null, null, null, null)
    }
}

/**
 * 更新 rightDrawable
 */
@JvmOverloads
fun TextView.updateRightDrawable(@DrawableRes drawableRes: Int?, tint: Int? = null,
                                 width: Int? = null, height: Int? = null) {
    // Unlike setRightDrawable, a null resource changes nothing here.
    if (drawableRes == null) return

    ContextCompat.getDrawable(context, drawableRes)?.mutate()?.let { drawable ->
        tint?.let { drawable.setTint(it) }
        if (width != null && height != null) {
            // 设置特定宽高的 drawable
            drawable.setBounds(0, 0, width, height)
        } else {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        val oldDrawables = compoundDrawables
        // compoundDrawables is ordered left, top, right, bottom, so only the right slot is
        // swapped.
        setCompoundDrawables(oldDrawables[0], oldDrawables[1], drawable, oldDrawables[3])
    }
}

/**
 * TextView 下划线式文本
 */
fun TextView.underlineText() {
    if (TextUtils.isEmpty(text)) {
        return
    }
    val content = SpannableString(text)
    // The span runs from 0 to the full length, underlining the whole current text.
    content.setSpan(UnderlineSpan(), 0, text.length, 0)
    text = content
}

/**
 * 设置文本，文本为空时隐藏 TextView
 */
fun TextView.setTextOrHide(sequence: CharSequence?) {
    text = sequence
    // TextUtils.isEmpty treats null and empty alike; GONE also frees the layout space, unlike
    // INVISIBLE.
    visibility = if (TextUtils.isEmpty(sequence)) View.GONE else View.VISIBLE
}
