/*
 * Extends a skinnable EditText with a clear icon in the right compound-drawable slot. The icon
 * shows only while the field is focused and holds text, and a touch that ends on it clears the
 * text. The constructors take any right drawable from XML as the icon, falling back to a default.
 * They also install a text watcher, plus a focus listener that updates the icon and forwards the
 * event to extraOnFocusChangeListener. The companion exposes the recorded focus flag and icon
 * toggling to static callers.
 */
package com.netease.cbg.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import skin.support.widget.SkinCompatEditText

class ClearableEditText : SkinCompatEditText {

    private var clearIcon: Drawable?
    private var hasFocus = false
    /**
     * Extra focus callbacks must go here, because assigning onFocusChangeListener directly would
     * replace the listener that keeps the icon in sync.
     */
    var extraOnFocusChangeListener: View.OnFocusChangeListener? = null
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        clearIcon = compoundDrawables[2]
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_edit)
        }
        // Bounds are set here because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws with the drawable's current bounds.
        clearIcon?.setBounds(0, 0, clearIcon?.intrinsicWidth ?: 0, clearIcon?.intrinsicHeight ?: 0)
        addTextChangedListener(ClearableEditTextWatcher(this))
        onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            this@ClearableEditText.hasFocus = hasFocus
            setClearIconVisible(hasFocus && text?.isNotEmpty() == true)
            extraOnFocusChangeListener?.onFocusChange(view, hasFocus)
        }
        setClearIconVisible(false)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        clearIcon = compoundDrawables[2]
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_edit)
        }
        clearIcon?.setBounds(0, 0, clearIcon?.intrinsicWidth ?: 0, clearIcon?.intrinsicHeight ?: 0)
        addTextChangedListener(ClearableEditTextWatcher(this))
        onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            this@ClearableEditText.hasFocus = hasFocus
            setClearIconVisible(hasFocus && text?.isNotEmpty() == true)
            extraOnFocusChangeListener?.onFocusChange(view, hasFocus)
        }
        setClearIconVisible(false)
    }

    /**
     * Both branches pass null for left, top and bottom, so any other compound drawables on the
     * view are cleared.
     */
    private fun setClearIconVisible(visible: Boolean) {
        if (visible) {
            setCompoundDrawables(null, null, clearIcon, null)
        } else {
            setCompoundDrawables(null, null, null, null)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_UP -> if (event != null && compoundDrawables[2] != null) {
                // The hit zone is the strip between the text area and the right padding. For
                // example, width 500, paddingRight 20 and totalPaddingRight 80 give 420 < x < 480.
                val touchable = event.x > width - totalPaddingRight && event.x < width - paddingRight
                if (touchable) {
                    setText(null)
                }
            }
        }
        // The event still reaches the base class, so normal EditText touch handling runs even
        // after a clear.
        return super.onTouchEvent(event)
    }

    companion object {
        @JvmStatic
        fun isTextFocused(view: ClearableEditText): Boolean {
            return view.hasFocus
        }

        @JvmStatic
        fun updateClearIcon(editText: ClearableEditText, visible: Boolean) {
            editText.setClearIconVisible(visible)
        }
    }
}
