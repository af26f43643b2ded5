/*
 * Holds one advert slot for a list: the advert, its display-position type and an enabled flag. The
 * view is built once by the given creator and then reused, and subclasses override the empty
 * lifecycle hooks.
 */
package com.netease.cbg.helper

import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.advertise.Advertise
import com.netease.xyqcbg.widget.VerticalItem

open class AdvertListItem(
    val viewCreator: Function0<VerticalItem>,
    /**
     * 区分广告显示位置
     */
    val type: Int,
    var advertise: Advertise? = null,
    var enabled: Boolean = false
) {
    val sessionKey: String? = ProductFactory.getDefaultFactory()?.productKey
    var extraValue: String? = null
    private var view: VerticalItem? = null

    /**
     * Joins title, id, session key and extra value with no separator and skips a null title, id or
     * extra. A null session key appends the text "null".
     */
    val cacheKey: String
        get() = StringBuilder().also {
            advertise?.title?.let { title ->
                it.append(title)
            }
            advertise?.id?.let { id ->
                it.append(id)
            }
            it.append(sessionKey)
            extraValue?.let { extra ->
                it.append(extra)
            }
        }.toString()

    fun getView(): VerticalItem {
        if (view == null) {
            view = viewCreator.invoke()
        }
        return view!!
    }

    open fun onShow() {}
    open fun onHide() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onDestroy() {}
}
