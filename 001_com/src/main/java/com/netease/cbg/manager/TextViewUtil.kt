/*
 * Offers prepareTextView both as a TextView extension and as a static helper for Java callers. Its
 * body only lets ThunderUtil take the call when the file-level thunder is set, then calls
 * canTrace.
 */
package com.netease.cbg.manager

import android.widget.TextView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

var thunder: Thunder? = null
fun TextView.prepareTextView(){
    if (thunder != null) {
        val thunderParams = arrayOf(this)
        val thunderTypes = arrayOf<Class<*>?>(TextView::class.java)
        val thunderTarget: Any? = null
        if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, true, 5812)) {
            ThunderUtil.dropVoid(thunderParams, thunderTypes, thunderTarget, thunder, true, 5812)
            return
        }
    }
    ThunderUtil.canTrace(5812)
}

/** The same helper called as TextViewUtil.prepareTextView(view). */
object TextViewUtil {
    @JvmStatic
    fun prepareTextView(textView: TextView) = textView.prepareTextView()
}
