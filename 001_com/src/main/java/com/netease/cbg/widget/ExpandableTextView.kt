package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first lines folded and all of it when tapped; tapping again folds it.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var expanded = false

    init {
        setOnClickListener { setInitState(if (expanded) STATE_FOLDED else STATE_EXPANDED) }
    }

    /** STATE_FOLDED (0) shows FOLDED_LINES lines with an ellipsis, STATE_EXPANDED (1) all lines. */
    fun setInitState(state: Int) {
        expanded = state == STATE_EXPANDED
        maxLines = if (expanded) Int.MAX_VALUE else FOLDED_LINES
        ellipsize = if (expanded) null else android.text.TextUtils.TruncateAt.END
    }

    fun setContentText(text: CharSequence?) {
        setText(text)
    }

    companion object {
        const val STATE_FOLDED = 0
        const val STATE_EXPANDED = 1
        private const val FOLDED_LINES = 2
    }
}
