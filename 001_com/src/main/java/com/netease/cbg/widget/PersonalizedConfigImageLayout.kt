/*
 * Rebuilds its children on demand for one of two image arrangements and returns the image views a
 * caller should fill. getPairImages clears the layout and stacks four ImageViews at fixed dp sizes
 * and margins, returning the two that have no drawable. getSingleImage clears the layout and adds
 * one 65dp view. Each call removes all children first, so only the latest arrangement is shown and
 * views returned by earlier calls are detached. When the companion Thunder is set and canDrop
 * accepts the method's id, ThunderUtil.drop returns the result instead.
 */
package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DensityUtil

class PersonalizedConfigImageLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun getPairImages(): Pair<ImageView, ImageView> {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(),
                null,
                this,
                thunder,
                false,
                4791
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(),
                null,
                this,
                thunder,
                false,
                4791
            ) as Pair<ImageView, ImageView>
        } else {
            ThunderUtil.canTrace(4791)
            // Clearing first means repeated calls never stack a second set of views in the layout.
            removeAllViews()

            val ivBase = ImageView(context).apply {
                layoutParams = LayoutParams(DensityUtil.dpToPx(context, 42f), DensityUtil.dpToPx(context, 42f))
            }

            // This view is offset 30dp right and 16dp down, so at 60dp it covers 30–90dp by
            // 16–76dp and overlaps the 42dp base view in the 30–42dp by 16–42dp corner.
            val ivGold = ImageView(context).apply {
                layoutParams = LayoutParams(DensityUtil.dpToPx(context, 60f), DensityUtil.dpToPx(context, 60f)).apply {
                    setMargins(DensityUtil.dpToPx(context, 30f), DensityUtil.dpToPx(context, 16f), 0, 0)
                }
            }

            val arrowTopImg = ImageView(context).apply {
                layoutParams = LayoutParams(DensityUtil.dpToPx(context, 22f), DensityUtil.dpToPx(context, 22f)).apply {
                    setMargins(DensityUtil.dpToPx(context, 30f), 0, 0, 0)
                }
                setImageResource(R.drawable.personalized_arrow_top)
            }

            val arrowBottomImg = ImageView(context).apply {
                layoutParams = LayoutParams(DensityUtil.dpToPx(context, 22f), DensityUtil.dpToPx(context, 22f)).apply {
                    setMargins(DensityUtil.dpToPx(context, 13f), DensityUtil.dpToPx(context, 34f), 0, 0)
                }
                setImageResource(R.drawable.personalized_arrow_bottom)
            }

            // FrameLayout draws children in the order they were added, so the arrows sit on top of
            // the gold view, which sits on top of the base view.
            addView(ivBase)
            addView(ivGold)
            addView(arrowTopImg)
            addView(arrowBottomImg)

            // Only the two unfilled views are returned; the arrows keep their fixed drawables.
            return Pair(ivBase, ivGold)
        }
    }


    fun getSingleImage(): ImageView {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(),
                null,
                this,
                thunder,
                false,
                4792
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(),
                null,
                this,
                thunder,
                false,
                4792
            ) as ImageView
        } else {
            ThunderUtil.canTrace(4792)
            removeAllViews()
            val singleImg = ImageView(context).apply {
                layoutParams = LayoutParams(DensityUtil.dpToPx(context, 65f), DensityUtil.dpToPx(context, 65f))
            }

            addView(singleImg)

            return singleImg
        }
    }


    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
