/*
 * Shows a reminder string in a TextView, parsed as HTML in legacy mode so its tags become styled
 * text instead of literal markup. The thunder check passes an empty argument array and null types
 * because the method takes no parameters.
 */
package com.netease.cbg.compat

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 *
 * @Description:    多产品兼容 showRemindInfo
 */
class RemindInfoBinder(
    private val container: LinearLayout,
    private val remindView: TextView,
    private val remindInfo: String
) {

    /**
     * 多平台处理，仅用来多产品兼容，不放其他逻辑
     */
    fun showRemindInfo() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 5333)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 5333)
            return
        }
        ThunderUtil.canTrace(5333)
        // Each call replaces the whole text of remindView.
        remindView.text = HtmlCompat.fromHtml(remindInfo, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    companion object {
        // 非空时可拦截本类方法的执行
        @JvmField
        var thunder: Thunder? = null
    }
}
