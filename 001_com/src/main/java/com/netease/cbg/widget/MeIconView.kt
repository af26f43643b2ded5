/*
 * Image view that gets 30dp × 30dp layout params from either constructor and reports every id
 * change to DarkModeManager with both the old and the new id.
 */
package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.darkmode.DarkModeManager
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DisplayUtil
import skin.support.widget.SkinCompatImageView

/**
 * 固定 30dp 大小的图标视图，id 改变时做特殊处理
 */
class MeIconView : SkinCompatImageView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = ViewGroup.LayoutParams(DisplayUtil.dpToPx(this.context, 30f), DisplayUtil.dpToPx(this.context, 30f))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = ViewGroup.LayoutParams(DisplayUtil.dpToPx(this.context, 30f), DisplayUtil.dpToPx(this.context, 30f))
    }

    /**
     * If the thunder guard takes the call, the id is neither changed nor reported.
     */
    override fun setId(id: Int) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf(id), clazz, this, thunder,
                            false, 5227)) {
                ThunderUtil.dropVoid(arrayOf(id), clazz, this, thunder,
                        false, 5227)
                return
            }
        }
        ThunderUtil.canTrace(5227)
        // DarkModeManager 需要监视 View id 改变的情况，这里完成了 View id 的替换，所以上报替换操作
        val oldId = this.id
        // oldId has to be read before this call, because afterwards this.id already returns the
        // new id and DarkModeManager would be told the same id twice.
        super.setId(id)
        DarkModeManager.traceViewIdChange(oldId, id)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

}
