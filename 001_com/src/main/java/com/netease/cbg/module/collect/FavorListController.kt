/*
 * Connects a FlowListHelper to a MultiListConfig loader that holds the data sources and the
 * displayed items, so callers register sources, trigger loads and edit the list through one
 * object. The constructor uses the given helper or builds one from the recycler view, then
 * installs the config as the helper's loader. refresh chooses between a full refresh through
 * showRefreshing and loading the next page. removeItems edits displayItems in place, notifies the
 * adapter, and falls back to a refresh once the list is empty. Each public method first offers the
 * call to ThunderUtil through the shared thunder field and skips its body when canDrop accepts.
 */
package com.netease.cbg.module.collect

import android.view.View
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import listpaging.FlowListHelper
import me.drakeet.multitype.Items
import org.json.JSONObject

/**
 * recyclerView is needed only when listHelper is null; callback and onRefresh go straight to
 * MultiListConfig.
 */
class FavorListController(
    recyclerView: FlowRecyclerView? = null,
    listHelper: FlowListHelper<Any>? = null,
    adapter: CbgMultiTypeAdapter,
    callback: ((Int, List<Any>?, JSONObject?) -> Unit)? = null,
    onRefresh: (() -> Unit)? = null
) {

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    private val listHelper: FlowListHelper<Any>
    private val listConfig: MultiListConfig
    /**
     * Starts true, so refresh begins with a full refresh through showRefreshing.
     */
    private var pendingRefresh = true

    init {
        // Precondition: pass listHelper or recyclerView; with both null the !! throws. A given
        // listHelper wins, and recyclerView is then ignored.
        this.listHelper =
            listHelper ?: FlowListHelper(recyclerView!!.context, recyclerView)
        listConfig = MultiListConfig(
            this.listHelper.recyclerView.context, adapter, callback, onRefresh
        )
        // From here on, the helper's loading goes through listConfig.
        this.listHelper.setLoader(listConfig)
    }

    /**
     * Adds the source to listConfig; resetData clears the sources again.
     */
    fun setDataSource(dataSource: FavorDataSource) {
        val thunder = FavorListController.thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(FavorDataSource::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(dataSource), types, this, thunder, false, 9904)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dataSource), types, this, FavorListController.thunder, false, 9904)
                return
            }
        }
        ThunderUtil.canTrace(9904)
        listConfig.addDataSource(dataSource)
    }

    fun resetData() {
        val thunder = FavorListController.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9905)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, FavorListController.thunder, false, 9905)
            return
        }
        ThunderUtil.canTrace(9905)
        listConfig.clearDataSources()
    }

    /**
     * Returns listConfig.displayItems, the same list that removeItems edits and showRefreshing
     * checks for emptiness.
     */
    fun getItems(): me.drakeet.multitype.Items {
        val thunder = FavorListController.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9911)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, FavorListController.thunder, false, 9911) as Items
        }
        ThunderUtil.canTrace(9911)
        return listConfig.displayItems
    }

    /**
     * While pendingRefresh is set, this restarts loading through showRefreshing; otherwise it asks
     * the helper for the next page.
     */
    fun refresh() {
        val thunder = FavorListController.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9907)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, FavorListController.thunder, false, 9907)
            return
        }
        ThunderUtil.canTrace(9907)
        if (pendingRefresh) {
            showRefreshing()
        } else {
            listHelper.loadNextPage()
        }
    }

    /**
     * Redraws the whole adapter; use it after changing items without a ranged notify.
     */
    fun notifyListChanged() {
        val thunder = FavorListController.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9908)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, FavorListController.thunder, false, 9908)
            return
        }
        ThunderUtil.canTrace(9908)
        listConfig.getAdapter().notifyDataSetChanged()
    }

    /**
     * Removes count items starting at position by removing at the same index count times, since
     * each removal shifts the rest left. position + count must not exceed the current size, or
     * removeAt throws; a count of 0 removes nothing.
     */
    fun removeItems(position: Int, count: Int) {
        val thunder = FavorListController.thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(java.lang.Integer.TYPE, java.lang.Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(position, count), types, this, FavorListController.thunder, false, 9909)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(position, count), types, this, FavorListController.thunder, false, 9909)
                return
            }
        }
        ThunderUtil.canTrace(9909)
        val size = listConfig.displayItems.size
        for (i in 0 until count) {
            listConfig.displayItems.removeAt(position)
        }
        listConfig.getAdapter().notifyItemRangeRemoved(position, count)
        // Uses the size before removal, so with 5 items, position 1 and count 2 the changed range
        // covers the 2 items left from position.
        listConfig.getAdapter().notifyItemRangeChanged(position, size - count - position)
        // An emptied list triggers a refresh so the list reloads instead of staying blank.
        if (listConfig.displayItems.isEmpty()) {
            showRefreshing()
        }
    }

    /**
     * Chooses the indicator before refreshing. With no items and the empty view not visible, it
     * sets the refreshing flag and shows the full loading view; otherwise it turns on the list's
     * refreshing indicator. The helper's refresh runs in every case, even without a
     * FlowRecyclerView.
     */
    fun showRefreshing() {
        val thunder = FavorListController.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9906)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, FavorListController.thunder, false, 9906)
            return
        }
        ThunderUtil.canTrace(9906)
        val recyclerView = listHelper.flowRecyclerView
        if (recyclerView != null) {
            if (listConfig.displayItems.size <= 0 && recyclerView.emptyView.visibility != View.VISIBLE) {
                recyclerView.setIsRefreshing(true)
                listHelper.showLoadingView()
            } else {
                recyclerView.setRefreshing(true)
            }
        }
        listHelper.refresh()
    }
}
