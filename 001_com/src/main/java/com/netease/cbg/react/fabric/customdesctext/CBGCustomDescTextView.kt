/*
 * Hosts a multi-line EditText inside a FrameLayout so React can show it as a native description
 * box. The manager's props set the hint, font size, length limit and starting highlighted text.
 * Every text change, typed or set in code, builds a map holding the processed text and the raw
 * character count. That map goes out as a CustomDescChangeEvent through the event dispatcher for
 * this view's React tag. This works only when the view id is its React tag and the context is a
 * ReactContext.
 */
package com.netease.cbg.react.fabric.customdesctext

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event
import com.netease.cbg.helper.GradientSpan
import com.netease.cbg.helper.NLPHelper
import com.netease.cbgbase.utils.ToastUtils

class CBGCustomDescTextView(context: Context) : FrameLayout(context) {
    /**
     * The only child view; every setter below acts on it.
     */
    private val editText = EditText(context)
    /**
     * A value of -1 means no limit is set. setPressHighlightText checks the limit only when this
     * is positive.
     */
    private var maxLength = -1

    init {
        editText.apply {
            gravity = Gravity.TOP or Gravity.START
            background = null
            inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // Adds 8dp, converted to pixels, between lines; the multiplier of 1 leaves line height
            // otherwise unchanged.
            setLineSpacing(PixelUtil.toPixelFromDIP(8.0f), 1f)
            addTextChangedListener(object : TextWatcher {
                // Android calls this for setText as well, so setDefaultValue and
                // setPressHighlightText also send an event.
                override fun afterTextChanged(s: Editable?) {
                    val viewId = getViewId(this@CBGCustomDescTextView)
                    val map = Arguments.createMap()
                    // The text comes from NLPHelper.getRealData, while charCount counts the
                    // editable string exactly as displayed.
                    map.putString("text", NLPHelper.getRealData(editText.text))
                    map.putInt("charCount", s.toString().length)
                    emitEvent(CustomDescChangeEvent(viewId, map))
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Finds the dispatcher by this view's id used as its React tag; the cast needs a ReactContext.
     */
    private fun emitEvent(event: Event<*>) {
        val viewId = getViewId(this)
        val reactContext = context as ReactContext
        val eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewId)
        eventDispatcher!!.dispatchEvent(event)
    }

    fun clearInputFocus() {
        editText.clearFocus()
    }

    /**
     * A null value keeps the current text. Otherwise all text is replaced by
     * NLPHelper.parseHighlight output, with a new gradient span for each highlight.
     */
    fun setDefaultValue(value: String?) {
        if (value == null) return
        val spanned = NLPHelper.parseHighlight(value, getSpan = {
            GradientSpan(Color.parseColor("#EA9D57"), Color.parseColor("#CB7C34"))
        })
        editText.setText(spanned)
    }

    fun setPlaceholder(value: String?) {
        editText.hint = value
    }

    fun setPlaceholderTextColor(value: String?) {
        editText.setHintTextColor(Color.parseColor(value))
    }

    /**
     * Example: with maxLength 10, 8 characters present and a 5-character value, 13 > 10, so the
     * toast appears.
     */
    fun setPressHighlightText(value: String?) {
        if (value == null) return
        // Only warns about the limit; the text is still inserted
        if (maxLength > 0 &&
            editText.text.toString().length + value.length > maxLength
        ) {
            ToastUtils.showToastText(context, "最多输入${maxLength}字~")
        }
        NLPHelper.setTextWithHighlight(editText, value)
    }

    fun setTextFont(value: Int) {
        // The size is read in dp, not sp.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.toFloat())
    }

    fun setMaxLength(value: Int) {
        maxLength = value
    }

    fun focusAtLast() {
    }

    companion object {
        /**
         * Returns the Android id, which this class uses as the React tag.
         */
        fun getViewId(view: View): Int {
            return view.id
        }
    }
}
