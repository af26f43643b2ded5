/*
 * A RequestDataSource for the favor list. parseItems builds rows through
 * CollectApi.buildCollectItems with the last flag false. bindData shows loading, clears the
 * discount flag and, for a non-null result, may send the on-sale event, lets the fragment add
 * discount rows and update its collect count, schedules an exposure check, then hides loading.
 * hasMore and isLoaded set paging from tabType, totalCount and lastPage. Each override checks its
 * thunder hook, ids 9894 to 9897, first.
 */
package com.netease.cbg.module.collect

import android.content.Context
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ExposureHelper
import com.netease.xyqcbg.net.CbgRequestBuilder
import me.drakeet.multitype.Items
import org.json.JSONObject

internal class ValidStatusDataSource(
    private val fragment: FavorFragmentNew,
    requestBuilder: CbgRequestBuilder,
    context: Context,
) : RequestDataSource(requestBuilder, context) {

    override fun bindData(items: Items?, result: JSONObject?) {
        val thunder = ValidStatusDataSource.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Items::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(items, result), classes, this, thunder, false, 9895)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(items, result), classes, this, thunder, false, 9895)
                return
            }
        }
        ThunderUtil.canTrace(9895)
        fragment.cbgActivity.showLoading()
        // The flag is cleared on every bind, a null result included, so no discount state stays
        // from an earlier response.
        fragment.setDiscountAdded(false)
        // A null result only hides the loading just shown; the discount rows and collect count are
        // left untouched.
        if (result == null) {
            fragment.cbgActivity.hideLoading()
            return
        }
        // optBoolean gives false when the key is missing, so the bike_open_push_item_key event is
        // sent only when the response marks it true.
        if (result.optBoolean("has_onsale_collect")) {
            BikeHelper.sendEmpty("bike_open_push_item_key")
        }

        // These run only for a non-null result, after the on-sale check and before the exposure
        // check.
        fragment.getAddDiscountItemFrom(result, items)
        fragment.updateCollectCountFrom(result)
        ExposureHelper.checkExposureDelayed(fragment.getPageListFrom().recyclerView)
        fragment.cbgActivity.hideLoading()
    }

    override fun hasMore(): Boolean {
        val thunder = ValidStatusDataSource.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9897)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 9897) as Boolean
        }
        ThunderUtil.canTrace(9897)
        // Tab 2 never loads more pages; every other tab does.
        return fragment.tabType != 2
    }

    override fun isLoaded(): Boolean {
        val thunder = ValidStatusDataSource.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9896)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 9896) as Boolean
        }
        ThunderUtil.canTrace(9896)
        // Example: totalCount 3 on the last page gives true; totalCount 5, or any count before the
        // last page, gives false.
        return totalCount < 5 && lastPage
    }

    override fun parseItems(result: JSONObject): Items? {
        val thunder = ValidStatusDataSource.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(result), classes, this, thunder, false, 9894)) {
                return ThunderUtil.drop(arrayOf<Any?>(result), classes, this, thunder, false, 9894) as Items
            }
        }
        ThunderUtil.canTrace(9894)
        return CollectApi.buildCollectItems(
            fragment.mActivity,
            fragment.nonNullProductFactory,
            result,
            fragment.isEditModeFlag,
            fragment.getSelectAllViewFrom().isSelected,
            fragment.getSelectedSnsFrom(),
            false)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
