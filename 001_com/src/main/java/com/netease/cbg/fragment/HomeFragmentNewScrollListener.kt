/*
 * Forwards each RecyclerView scroll event to the shared RecyclerScrollHelper instance, passing the
 * list's context, after the default handling has run. When the static thunder field is set and
 * ThunderUtil.canDrop accepts the arguments, dropVoid handles the event instead, and neither super
 * nor the helper runs.
 */
package com.netease.cbg.fragment

import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.loginapi.RecyclerScrollHelper

class HomeFragmentNewScrollListener: RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        thunder?.let {
            val classes = arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf(recyclerView, dx, dy), classes, this, thunder, false, 17563)) {
                ThunderUtil.dropVoid(arrayOf(recyclerView, dx, dy), classes, this, thunder, false, 17563)
                return
            }
        }
        super.onScrolled(recyclerView, dx, dy)
        RecyclerScrollHelper.getInstance().onScrolled(recyclerView.context, recyclerView)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
