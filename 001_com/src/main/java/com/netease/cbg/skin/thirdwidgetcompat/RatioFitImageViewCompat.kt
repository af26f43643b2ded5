/*
 * Makes the ratio-fit image view skinnable for both its background and its image source, each
 * through its own helper loaded from the layout attributes. applySkin reapplies the background and
 * then the image. The setBackgroundResource and setImageResource overrides route ids to the
 * helpers.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.netease.cbgbase.widget.RatioFitImageView
import skin.SkinViewRegistry
import skin.SkinBackgroundHelper
import skin.SkinImageHelper
import skin.Skinnable

class RatioFitImageViewCompat : RatioFitImageView, Skinnable {
    /**
     * The property is nullable because overrides called from the superclass constructor run before
     * this initializer, while the property is still null. The safe calls below handle that case.
     */
    private var skinHelper: SkinBackgroundHelper? = SkinBackgroundHelper(this)
    private var imageHelper: SkinImageHelper? = null

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        skinHelper!!.loadFromAttributes(attrs, defStyleAttr)
        // imageHelper stays null until this line, so a setImageResource call that arrives from the
        // superclass constructor does nothing.
        imageHelper = SkinImageHelper(this)
        imageHelper!!.loadFromAttributes(attrs, defStyleAttr)
    }

    override fun applySkin() {
        skinHelper?.applySkin()
        imageHelper?.applySkin()
    }

    override fun setBackgroundResource(@DrawableRes resId: Int) {
        super.setBackgroundResource(resId)
        skinHelper?.onSetBackgroundResource(resId)
    }

    override fun setId(id: Int) {
        // The old id is read before super.setId so that the registry receives both the old and the
        // new id.
        val preId = this.id
        super.setId(id)
        SkinViewRegistry.getInstance().updateViewId(preId, id)
    }

    // The image helper applies the image itself
    override fun setImageResource(@DrawableRes resId: Int) {
        imageHelper?.setImageResource(resId)
    }
}
