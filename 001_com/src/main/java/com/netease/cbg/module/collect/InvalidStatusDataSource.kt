/*
 * A RequestDataSource whose overrides read state from the fragment. parseItems builds rows from a
 * response through CollectApi.buildCollectItems with the last flag true, passing the fragment's
 * edit mode, select-all state and selected sns. bindData lets the fragment add discount rows, then
 * puts an InvalidCollectTitle above a non-empty list. hasMore decides paging from tabType and the
 * sort field. Each override first checks its thunder hook, ids 10056 to 10058, and returns the
 * drop result when canDrop accepts.
 */
package com.netease.cbg.module.collect

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.collect.viewbinder.InvalidCollectTitle
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.xyqcbg.net.CbgRequestBuilder
import me.drakeet.multitype.Items
import org.json.JSONObject

internal class InvalidStatusDataSource(
    private val fragment: FavorFragmentNew,
    requestBuilder: CbgRequestBuilder,
    context: Context,
) : RequestDataSource(requestBuilder, context) {

    override fun bindData(items: Items?, result: JSONObject?) {
        val thunder = InvalidStatusDataSource.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Items::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(items, result), classes, this, thunder, false, 10057)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(items, result), classes, this, thunder, false, 10057)
                return
            }
        }
        ThunderUtil.canTrace(10057)
        // This runs before the empty check, so any rows it adds to items count toward whether the
        // title is inserted.
        fragment.getAddDiscountItemFrom(result, items)
        if (!CollectionUtils.isEmpty(items)) {
            val emptyTipItem = InvalidCollectTitle()
            // tab 0 shows the tip only when there are valid items, tab 2 always, any other tab never
            emptyTipItem.isShowEmpty = if (fragment.tabType == 0) {
                // Example: on tab 0 with a total count of 3 the tip shows; with a total count of 0
                // it is hidden.
                fragment.getDataSourceFrom().getTotalCount() > 0
            } else {
                fragment.tabType == 2
            }
            // Index 0 keeps the title above every other row.
            items?.add(0, emptyTipItem)
        }
    }

    override fun hasMore(): Boolean {
        val thunder = InvalidStatusDataSource.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 10058)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 10058) as Boolean
        }
        ThunderUtil.canTrace(10058)
        // Example: tab 0 sorted by can_sell_first gives true; tab 0 with another field or a null
        // sort order falls through and gives false, because tabType is not 2.
        if (fragment.tabType == 0) {
            val sortOrder = fragment.getSortOrderFrom()
            if (sortOrder?.field == "can_sell_first") {
                return true
            }
        }
        return fragment.tabType == 2
    }

    override fun parseItems(result: JSONObject): Items? {
        val thunder = InvalidStatusDataSource.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(result), classes, this, thunder, false, 10056)) {
                return ThunderUtil.drop(arrayOf<Any?>(result), classes, this, thunder, false, 10056) as Items
            }
        }
        ThunderUtil.canTrace(10056)
        return CollectApi.buildCollectItems(
            fragment.mActivity,
            fragment.nonNullProductFactory,
            result,
            fragment.isEditModeFlag,
            fragment.getSelectAllViewFrom().isSelected,
            fragment.getSelectedSnsFrom(),
            true)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
