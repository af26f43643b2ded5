package com.netease.cbg.widget

import android.content.Context
import android.os.Parcelable
import android.view.AbsSavedState
import android.util.AttributeSet
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.widget.NoSwipeViewPager
import skin.SkinBackgroundHelper
import app.darkmode.DarkModeManager

/**
 * 不可滑动且不保存状态的 ViewPager
 */
class NoSwipeAndNoCacheViewPager : NoSwipeViewPager {

    /**
     * Reads the skin background from attrs in the constructor.
     */
    private var helper = SkinBackgroundHelper(this)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        helper.loadFromAttributes(attrs, 0)
    }

    public override fun onSaveInstanceState(): Parcelable {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder,
                            false, 5132)) {
                // When canDrop accepts the call, drop supplies the returned state instead.
                return ThunderUtil.drop(arrayOf(), null, this, thunder,
                        false, 5132) as Parcelable
            }
        }
        ThunderUtil.canTrace(5132)
        // super must still run, because View throws if a subclass skips it while saving state. Its
        // result is dropped and the empty state is returned, so no pager state is restored.
        super.onSaveInstanceState()
        return AbsSavedState.EMPTY_STATE
    }

    override fun setId(id: Int) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf(id), clazz, this, thunder,
                            false, 5133)) {
                ThunderUtil.dropVoid(arrayOf(id), clazz, this, thunder,
                        false, 5133)
                return
            }
        }
        ThunderUtil.canTrace(5133)
        // DarkModeManager 需要监视 View id 改变的情况，这里完成了 View id 的替换，所以上报替换操作
        val oldId = this.id
        super.setId(id)
        DarkModeManager.traceViewIdChange(oldId, id)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

}
