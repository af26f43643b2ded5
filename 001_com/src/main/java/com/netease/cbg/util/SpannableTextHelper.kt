/*
 * Builds styled CharSequences for text views: bold, colour, relative size, clickable links and
 * clickable inline icons. Each helper copies the input into a new SpannableString and puts one
 * span over its whole length. Link helpers fill a SpanOptions, and applySpanOptions turns it into
 * a SpanOptionsClickSpan. It also adds a ForegroundColorSpan through colorText unless the colour
 * is null or -1. Extension forms and plain-function forms share the same bodies.
 */
package com.netease.cbg.util

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat

object SpannableTextHelper {

    /**
     * With null options, clicks do nothing and the text is not underlined.
     */
    class SpanOptionsClickSpan(private val options: SpanOptions?) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Cancels the widget's own pending input events, such as a long press, so they don't
            // fire along with the span click.
            if (options?.cancelPendingInput == true) {
                widget.cancelPendingInputEvents()
            }
            options?.clickListener?.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = options?.underline == true
        }
    }

    /**
     * Keeps ClickableSpan's default drawing: link colour and underline.
     */
    class ListenerClickSpan(private val listener: View.OnClickListener) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onClick(widget)
        }
    }

    open class SpanOptions {
        /**
         * 必须配置clickListener，否则没效果
         */
        var clickListener: View.OnClickListener? = null
        var cancelPendingInput: Boolean = false
        var underline: Boolean = true
        /**
         * Color.WHITE is 0xFFFFFFFF, which is -1 as an Int. applySpanOptions skips -1, so this
         * default adds no colour span.
         */
        var color: Int? = Color.WHITE
    }

    fun String.fromHtml(): CharSequence {
        // Empty input gives "" with no HTML parsing.
        return if (TextUtils.isEmpty(this)) "" else Html.fromHtml(this)
    }

    fun concat(vararg charSequenceArray: CharSequence): CharSequence {
        val builder = SpannableStringBuilder()
        charSequenceArray.forEach {
            builder.append(it)
        }
        return builder
    }

    fun relativeSize(text: CharSequence, proportion: Float): CharSequence {
        val builder = SpannableStringBuilder()
        val spannable = SpannableString(text)
        // INCLUSIVE_EXCLUSIVE: text later inserted at the start takes the size, while text
        // appended at the end does not.
        spannable.setSpan(
            RelativeSizeSpan(proportion),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.append(spannable)
        return builder
    }

    fun CharSequence.bold(): CharSequence {
        return boldSpan(this)
    }

    fun CharSequence.linkText(
        listener: View.OnClickListener?,
        underline: Boolean = true,
        cancelPendingInput: Boolean = false
    ): CharSequence {
        val options = SpanOptions()
        options.clickListener = listener
        options.underline = underline
        options.cancelPendingInput = cancelPendingInput
        return applySpanOptions(this, options)
    }

    fun CharSequence.colorText(
        color: Int
    ): CharSequence {
        return foregroundColor(this, color)
    }

    fun CharSequence.scaleText(
        scale: Float
    ): CharSequence {
        return relativeSize(this, scale)
    }

    // The same spans called as plain functions, the form most callers use.
    fun linkText(text: CharSequence, listener: View.OnClickListener?, isPlainText: Boolean = false): CharSequence =
        text.linkText(listener, underline = !isPlainText)

    /**
     * The extension colorText(CharSequence, Int) has the same JVM signature, so this overload
     * needs another JVM name to compile; scaleText below is the same case.
     */
    @JvmName("colorTextOf")
    fun colorText(text: CharSequence, color: Int): CharSequence = text.colorText(color)

    @JvmName("scaleTextOf")
    fun scaleText(text: CharSequence, scale: Float): CharSequence = text.scaleText(scale)

    fun boldSpan(text: CharSequence): CharSequence {
        val builder = SpannableStringBuilder()
        val spannable = SpannableString(text)
        // Flag 0 marks the span exclusive-exclusive.
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannable.length,
            0
        )
        builder.append(spannable)
        return builder
    }

    fun applySpanOptions(text: CharSequence, options: SpanOptions?): CharSequence {
        // Empty or null-content text returns "" without a click span.
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        val spannable = SpannableString(text)
        // The span covers 0 until text.length, which always equals the copy's length.
        spannable.setSpan(
            SpanOptionsClickSpan(options),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The return inside run and also exits applySpanOptions itself. Example: colour 0xFF6189F2
        // returns a copy carrying both the click span and the colour span, while null or -1
        // returns the text with only the click span.
        options?.run {
            color?.also {
                if (it != -1) {
                    return spannable.colorText(it)
                }
            }
        }
        return spannable
    }

    fun linkColorText(
        text: CharSequence,
        listener: View.OnClickListener?,
        underline: Boolean,
        cancelPendingInput: Boolean
    ): CharSequence {
        val options = SpanOptions().apply {
            this.underline = underline
            this.clickListener = listener
            this.cancelPendingInput = cancelPendingInput
            // Replaces the default white with a fixed blue, so the link shows in colour.
            color = Color.parseColor("#6189F2")
        }
        return applySpanOptions(text, options)
    }

    fun foregroundColor(
        text: CharSequence,
        color: Int
    ): CharSequence {
        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(color),
                0,
                length,
                0
            )
        }
    }

    fun iconWithClick(
        context: Context,
        iconRes: Int,
        mColor: Int?,
        clickListener: View.OnClickListener
    ): SpannableString {
        // mutate() gives this span its own drawable state, so setTint does not change other
        // drawables loaded from the same resource. A missing drawable gives an empty
        // SpannableString.
        return ContextCompat.getDrawable(context, iconRes)?.mutate()?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            mColor?.also {
                // Tints only when a colour is given; otherwise the icon keeps its own colours.
                setTint(mColor)
            }
            // Three placeholder characters, 0 until 3, are covered by both spans, so the icon
            // replaces them and tapping it runs clickListener.
            SpannableString("aaa").apply {
                setSpan(
                    ImageSpan(this@run, ImageSpan.ALIGN_BASELINE),
                    0,
                    3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ListenerClickSpan(clickListener),
                    0,
                    3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } ?: SpannableString("")
    }
}
