/*
 * Makes the card view skinnable by remembering the background resource id from its attributes and
 * reapplying it as a drawable through the skin resolver. The constructor reads the id and then
 * calls applySkin once. Later applySkin calls reuse the stored id.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.netease.cbg.R
import skin.SkinResolver
import skin.Skinnable

class CardViewCompat : CardView, Skinnable {
    private var resId = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CardView, defStyleAttr, 0
        )
        // The finally block recycles the typed array even if reading the id throws.
        try {
            // Without this attribute resId stays 0, and applySkin then changes nothing.
            if (typedArray.hasValue(2)) {
                resId = typedArray.getResourceId(2, 0)
            }
        } finally {
            typedArray.recycle()
        }
        applySkin()
    }

    override fun applySkin() {
        resId = SkinResolver.checkResourceId(resId)
        if (resId != 0) {
            val bgDrawable = SkinResolver.getDrawable(context, resId)
            // A null drawable leaves the current background and padding untouched.
            if (bgDrawable != null) {
                // Setting a background resets the padding, so keep the current one
                val paddingLeft = paddingLeft
                val paddingTop = paddingTop
                val paddingRight = paddingRight
                val paddingBottom = paddingBottom
                ViewCompat.setBackground(this, bgDrawable)
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
        }
    }
}
