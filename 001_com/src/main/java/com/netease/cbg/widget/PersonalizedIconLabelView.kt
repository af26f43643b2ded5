/*
 * Shows a small horizontal label made of an optional icon followed by single-line text, with the
 * view's own background serving as the label's pill or image. Both constructors set the same
 * orientation, text style and 15dp icon, then add the icon before the text. applyStyle sets the
 * text, color, icon and a background resource directly. setLabel decides visibility from its
 * arguments, builds a rounded background or loads one from a URL, and styles the icon.
 * labelLoadCount ties each asynchronous image load to the setLabel call that started it, and every
 * public method defers to ThunderUtil.drop when the companion Thunder is set and canDrop accepts
 * its id.
 */
package com.netease.cbg.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DensityUtil
import com.netease.cbgbase.net.ImageHelper
import skin.support.widget.SkinCompatLinearLayout

class PersonalizedIconLabelView : SkinCompatLinearLayout {

    /**
     * Created in the property initializer, which runs before either constructor body, so the
     * bodies can configure it right away.
     */
    val textView: TextView = TextView(context)

    private val iconView: ImageView

    /**
     * Incremented on every setLabel call; a download applies its bitmap only if the count still
     * matches the value it captured.
     */
    private var labelLoadCount = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        textView.apply {
            textSize = 10f
            isSingleLine = true
        }

        // iconView is a val assigned in each constructor, so both constructors must assign it
        // because there is no shared init block.
        iconView = ImageView(getContext()).apply {
            layoutParams = LinearLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 15f), DensityUtil.dpToPx(getContext(), 15f)).apply {
                setMargins(0, 0, DensityUtil.dpToPx(getContext(), 2f), 0)
            }
        }

        addView(iconView)
        addView(textView)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        textView.apply {
            textSize = 10f
            isSingleLine = true
        }

        iconView = ImageView(getContext()).apply {
            layoutParams = LinearLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 15f), DensityUtil.dpToPx(getContext(), 15f)).apply {
                setMargins(0, 0, DensityUtil.dpToPx(getContext(), 2f), 0)
            }
        }

        addView(iconView)
        addView(textView)
    }

    fun applyStyle(text: String?, textColor: Int, iconResId: Int, backgroundResId: Int) {
        if (`$Thunder` != null && ThunderUtil.canDrop(arrayOf<Any?>(text, textColor, iconResId, backgroundResId), arrayOf<Class<*>?>(String::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE), this, `$Thunder`, false, 4793)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(text, textColor, iconResId, backgroundResId), arrayOf<Class<*>?>(String::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE), this, `$Thunder`, false, 4793)
            return
        } else {
            ThunderUtil.canTrace(4793)
            textView.text = text
            textView.setTextColor(textColor)
            iconView.setImageResource(iconResId)

            setBackgroundResource(backgroundResId)

            val drawable = ContextCompat.getDrawable(context, iconResId)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            // Sets 5dp horizontal and 2dp vertical padding; a later setLabel with an icon replaces
            // this with 4dp padding on the right only.
            setPadding(DensityUtil.dpToPx(context, 5f), DensityUtil.dpToPx(context, 2f), DensityUtil.dpToPx(context, 5f), DensityUtil.dpToPx(context, 2f))
        }
    }

    fun setLabel(text: String, color: Int, @DrawableRes iconRes: Int? = null, backgroundColor:Int? = null, imageUrl: String? = null) {
        if (`$Thunder` != null && ThunderUtil.canDrop(arrayOf<Any?>(text, color, iconRes, backgroundColor, imageUrl), arrayOf<Class<*>?>(String::class.java, Integer.TYPE, Integer::class.javaObjectType, Integer::class.javaObjectType, String::class.java), this, `$Thunder`, false, 4794)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(text, color, iconRes, backgroundColor, imageUrl), arrayOf<Class<*>?>(String::class.java, Integer.TYPE, Integer::class.javaObjectType, Integer::class.javaObjectType, String::class.java), this, `$Thunder`, false, 4794)
            return
        } else {
            ThunderUtil.canTrace(4794)
            // Example: calls A then B give A the id 1 and B the id 2. If A's bitmap arrives after
            // B was called, 1 does not equal 2 and the bitmap is ignored.
            val loadId = ++labelLoadCount
            // With empty text, the text and background are cleared and no image is loaded, even
            // when imageUrl is given; the icon branch below still runs.
            if (text.isEmpty()) {
                textView.visibility = View.GONE
                ViewCompat.setBackground(this, null)
            } else {
                textView.visibility = View.VISIBLE
                textView.text = text
                textView.setTextColor(color)

                if (imageUrl.isNullOrEmpty()) {
                    // A null backgroundColor leaves the current background in place rather than
                    // clearing it.
                    backgroundColor?.also {
                        ViewCompat.setBackground(this, GradientDrawable().apply {
                            cornerRadius = DensityUtil.dpToPx(context, 20f).toFloat()
                            setColor(it)
                        })
                    }
                } else {
                    // The load is asynchronous. The previous background stays until the bitmap
                    // arrives, and stays for good if the load fails. An earlier load is not
                    // cancelled, but its result is ignored once setLabel has been called again.
                    ImageHelper.getInstance().downloadBitmap(imageUrl, object : ImageHelper.RequestListener {
                        override fun onSuccess(bitmap: Bitmap?) {
                            if (`$Thunder` != null && ThunderUtil.canDrop(arrayOf<Any?>(bitmap), arrayOf<Class<*>?>(Bitmap::class.java), this, `$Thunder`, false, 4795)) {
                                ThunderUtil.dropVoid(arrayOf<Any?>(bitmap), arrayOf<Class<*>?>(Bitmap::class.java), this, `$Thunder`, false, 4795)
                                return
                            } else {
                                ThunderUtil.canTrace(4795)
                                if (loadId == labelLoadCount) background = BitmapDrawable(resources, bitmap)
                            }
                        }

                        override fun onError(e: Exception?, model: Any?) {
                        }
                    })
                }
            }

            // A null iconRes hides the icon but leaves the padding already set on the view and the
            // icon unchanged.
            if (iconRes == null) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(iconRes)

                val dp3 = DensityUtil.dpToPx(context, 3f)
                iconView.setPadding(dp3, dp3, dp3, dp3)

                // Gives the 3dp-padded icon a fixed-color badge; with a 15dp icon, the 20dp radius
                // is more than half the side, so the badge draws fully rounded.
                ViewCompat.setBackground(iconView, GradientDrawable().apply {
                    setColor(Color.parseColor("#FB831F"))
                    cornerRadius = DensityUtil.dpToPx(context, 20f).toFloat()
                })

                // Clears the left, top and bottom padding and keeps 4dp on the right, so the icon
                // sits flush against the left edge.
                setPadding(0, 0, DensityUtil.dpToPx(context, 4f), 0)
            }
        }
    }

    companion object {
        @JvmField
        var `$Thunder`: Thunder? = null
    }
}
