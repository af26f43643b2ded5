@file:JvmName("StringExtKt")

package app.ext

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

fun String.colorSpan(
    start: Int = 0,
    end: Int = this.length,
    @ColorInt color: Int
): SpannableString {
    val spannableString = SpannableString(this)
    spannableString.setSpan(
        ForegroundColorSpan(color),
        start,
        end,
        0
    )
    return spannableString
}

/**
 * A null list gives false, null entries are skipped, and an empty list also gives false.
 */
fun String.containsAny(words: List<CharSequence?>?): Boolean {
    if (words == null) {
        return false
    }
    for (w in words) {
        if (w != null && this.contains(w)) {
            return true
        }
    }
    return false
}

fun joinPath(path1: String?, path2: String?): String? {
    return if (path1.isNullOrEmpty()) {
        path2
    } else if (path2.isNullOrEmpty()) {
        path1
    } else {
        // Only one slash is dropped when both sides have one, so "a/" and "/b" give "a/b"; with
        // neither side having one, "a" and "b" also give "a/b".
        if (path1.last() == '/' || path2.first() == '/') {
            if (path1.last() == '/' && path2.first() == '/') {
                "$path1${path2.substring(1)}"
            } else {
                "$path1$path2"
            }
        } else {
            "$path1/$path2"
        }
    }
}

fun String.appearanceSpan(context: Context, @StyleRes appearanceResId: Int): SpannableString {
    val spannableString = SpannableString(this)
    spannableString.setSpan(
        TextAppearanceSpan(context, appearanceResId),
        0,
        this.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

fun String.sizeSpan(size:Int,dip:Boolean,start:Int = 0,end:Int = this.length): SpannableString {
    val spannableString = SpannableString(this)
    spannableString.setSpan(AbsoluteSizeSpan(size, dip), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The bold span is inclusive at its start while the size span is not, so text inserted at
    // start turns bold without taking the size.
    spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannableString
}
fun String.toUnicodeEscapes() = buildString {
    this@toUnicodeEscapes.forEach {
        if (it in '\u4e00'..'\u9fa5') {
            // OR-ing with 0x10000 forces five hex digits, so substring(1) keeps four zero-padded
            // ones: 0x4e00 becomes "14e00" and then "4e00".
            append("\\u").append(Integer.toHexString(0x1_0000 or it.code).substring(1))
        } else {
            append(it)
        }
    }
}
