/*
 * Reports an empty favor page: on the normal path it ignores its Int, List and JSONObject
 * arguments, picks a label from the fragment's tabType and passes the fragment's current items,
 * that label and its view to EmptyPageReporter.reportEmptyPage.
 */
package com.netease.cbg.module.collect

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject
import app.tracking.EmptyPageLog as EmptyPageReporter

internal class FavorEmptyPageReporter(
    private val fragment: FavorFragmentNew,
) : Function3<Int, List<*>, JSONObject, Unit> {

    override fun invoke(p1: Int, p2: List<*>, p3: JSONObject): Unit {
        val thunder = FavorEmptyPageReporter.thunder
        // When thunder is set and canDrop accepts the three arguments, dropVoid handles the call
        // under id 10182 and nothing is reported.
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Int::class.java, List::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(p1, p2, p3), classes, this, thunder, false, 10182)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(p1, p2, p3), classes, this, thunder, false, 10182)
                return
            }
        }
        ThunderUtil.canTrace(10182)
        // tabType 0, 1 and 2 each get their own label; any other value falls back to a fourth
        // label.
        val tabName = when (fragment.tabType) {
            0 -> "全部"
            1 -> "已降价"
            2 -> "已失效"
            else -> "未知"
        }
        EmptyPageReporter.reportEmptyPage(fragment.multiDataHelper.getItems(), tabName, fragment.mView)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
