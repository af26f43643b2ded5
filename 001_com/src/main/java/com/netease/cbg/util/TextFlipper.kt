/*
 * Shows a list of strings one at a time in a ViewFlipper, rotating every 3000 ms with scroll
 * animations. setWords rebuilds the child TextViews only when the list changes, and it flips only
 * when there is more than one child. The in-animation listener rewrites currentText at each
 * transition, so getCurrentText follows the child on screen. Every child must be a TextView for
 * the listener's cast to hold.
 */
package com.netease.cbg.util

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Animation
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import com.netease.cbgbase.utils.ResourceUtils

class TextFlipper(private val viewFlipper: ViewFlipper) {
    /**
     * This is the last list given to setWords, kept to skip rebuilding an identical list.
     */
    private val shownWords = ArrayList<String>()

    /**
     * This is null while the empty text is shown.
     */
    private var currentText: String? = null

    init {
        viewFlipper.setInAnimation(viewFlipper.context, R.anim.scroll_in)
        viewFlipper.setOutAnimation(viewFlipper.context, R.anim.scroll_out)
        viewFlipper.flipInterval = 3000
        // The listener is attached to the in-animation set above, so that setup must come first.
        viewFlipper.inAnimation.setAnimationListener(object : AnimationUtil.AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                currentText = (viewFlipper.currentView as TextView).text.toString()
            }

            override fun onAnimationStart(animation: Animation?) {
                currentText = (viewFlipper.currentView as TextView).text.toString()
            }
        })
    }

    private fun createTextView(context: Context): TextView {
        val textView = TextView(context)
        textView.setTextColor(ContextCompat.getColor(context, R.color.textGrayColor_3))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_L).toFloat())

        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER_VERTICAL
        return textView
    }

    /**
     * The two lists match only when they have the same strings in the same order.
     */
    private fun isSameWords(words1: List<String>, words2: List<String>): Boolean {
        if (words1.size != words2.size) {
            return false
        }
        for ((index, w1) in words1.withIndex()) {
            val w2 = words2[index]
            if (w1 != w2) {
                return false
            }
        }
        return true
    }

    private fun startFlipping() {
        // Avoids flipping with zero or one child and avoids restarting a flip already running.
        if (viewFlipper.childCount <= 1 || viewFlipper.isFlipping) {
            return
        }
        viewFlipper.startFlipping()
    }

    private fun stopFlipping() {
        if (!viewFlipper.isFlipping) {
            return
        }
        viewFlipper.stopFlipping()
    }

    fun setWords(words: List<String>, emptyText: CharSequence?) {
        // An empty shownWords never matches, so passing an empty list again always rebuilds and
        // shows the new emptyText.
        if (shownWords.isNotEmpty() && isSameWords(shownWords, words)) {
            return
        }
        val context = viewFlipper.context
        viewFlipper.removeAllViews()
        if (words.isEmpty()) {
            val textView = createTextView(context!!)
            textView.text = emptyText
            viewFlipper.addView(textView)
            currentText = null
        } else {
            for (w in words) {
                val textView = createTextView(context!!)
                textView.text = w
                viewFlipper.addView(textView)
            }
            // This is the first word, matching the first child added above.
            currentText = words[0]
        }
        // A single word or the empty text stops any running rotation and leaves one static child.
        if (viewFlipper.childCount > 1) {
            startFlipping()
        } else {
            stopFlipping()
        }
        // The list is recorded only after the views are rebuilt, for the next setWords comparison.
        shownWords.clear()
        shownWords.addAll(words)
    }

    fun getCurrentText(): String? {
        return currentText
    }

    companion object

}
