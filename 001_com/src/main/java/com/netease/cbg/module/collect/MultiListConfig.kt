/*
 * Feeds one paging list from an ordered list of FavorDataSource objects, moving to the next source
 * once the current one has no more data, and shows the results through displayItems, which the
 * adapter holds as its item list. loadPage picks a source with findAvailableSource and loads one
 * page into loadedItems. It then either chains loadPageAfter, so that loadedItems keeps growing,
 * or reports the accumulated items and calls finish; onPageAvailable later fills or appends to the
 * adapter and passes the page to the constructor callback. refresh moves back to the first source
 * and resets every source, and sources must be added with addDataSource before any load. When the
 * companion thunder is set and ThunderUtil.canDrop accepts a call, the result of ThunderUtil.drop
 * replaces that method's body.
 */
package com.netease.cbg.module.collect

import android.content.Context
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import com.netease.cbg.business.exposure.lifeCycleScope as launchRequest
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import listpaging.FlowListHelper
import me.drakeet.multitype.Items
import org.json.JSONObject

/**
 * ListHelper 实现，实现将多个数据源添加进来，当当前数据源无更多数据后会自动切换到下一个数据源
 *
 */
class MultiListConfig(private val context: Context,
                      private val adapter: CbgMultiTypeAdapter,
                      /**
                       * 回调当前页面加载完毕，参数为当前从多个数据源中查询到的所有数据
                       */
                      private val onPageLoaded: ((Int, List<Any>?, JSONObject?) -> Unit)?,
                      /**
                       * Runs at each refresh, before the first source reloads.
                       */
                      private val onRefresh: (() -> Unit)? = null)
    : FlowListHelper.ReplacePageLoader<Any>(context, adapter) {

    //当前正在加载的数据源
    private var pageIndex: Int = 0

    //数据源列表，列表加载索引方式依次加载
    private var dataSources: ArrayList<FavorDataSource> = ArrayList()

    //当前展示的数据
    val displayItems: Items = Items()

    //当次从数据源中提取出来的待展示数据，多个数据源加载更多会重复使用这个变量
    val loadedItems = Items()

    init {
        // The adapter keeps displayItems as its list, so clearing or filling displayItems changes
        // what it shows, which is why onPageAvailable calls notifyDataSetChanged afterwards.
        adapter.setItems(displayItems)
    }

    /**
     * Keeps the current source while it hasMore and is not refreshing; otherwise it advances
     * pageIndex and recurses. For example, with three sources where source 0 is exhausted and
     * source 1 has more, pageIndex becomes 1 and source 1 is returned. pageIndex only grows until
     * refresh sets it back to 0, and when the last source is exhausted the method returns null
     * with pageIndex left on the last index.
     */
    private fun findAvailableSource(): FavorDataSource? {
        if (thunder != null&&ThunderUtil.canDrop(arrayOf(),null,this,thunder,false,10028)){
        return ThunderUtil.drop(arrayOf(),null,this,thunder,false,10028) as FavorDataSource?}
        else ThunderUtil.canTrace(10028);

        // Returning here before any indexing keeps an empty source list from throwing on
        // dataSources[pageIndex].
        if (dataSources.isEmpty()) return null
        if (dataSources[pageIndex].hasMore() && !dataSources[pageIndex].isRefreshing()) {
            LogHelper.h("MultiDataHelper", "use source[$pageIndex]")
            return dataSources[pageIndex]
        }
        LogHelper.h("MultiDataHelper", "current source[$pageIndex] end, find next data source")
        val nextIndex = pageIndex + 1
        if (nextIndex > dataSources.size - 1) {
            LogHelper.h("MultiDataHelper", "no more source, end index = $pageIndex")
            return null
        }
        this.pageIndex = nextIndex
        return findAvailableSource()
    }

    /**
     * 判断此刻是否最后一个数据源正在请求数据，如果是的话，此刻加载结束
     */
    private fun checkLastSourceEnded(): Boolean {
        if (thunder != null&&ThunderUtil.canDrop(arrayOf(),null,this,thunder,false,10025)){
        return ThunderUtil.drop(arrayOf(),null,this,thunder,false,10025) as Boolean}
        else ThunderUtil.canTrace(10025);
        // With no sources, size - 1 is -1, so pageIndex 0 fails the first test and dataSources[0]
        // is never read.
        return pageIndex == dataSources.size - 1 && dataSources[pageIndex].isRefreshing()
    }

    fun addDataSource(dataSource: FavorDataSource) {
        if (thunder != null){
            val thunderAnnotationParameterTypes = arrayOf<Class<*>>(FavorDataSource::class.java)
            if (ThunderUtil.canDrop(arrayOf(dataSource),thunderAnnotationParameterTypes,this,thunder,false,10029)){
                ThunderUtil.dropVoid(arrayOf(dataSource),thunderAnnotationParameterTypes,this,thunder,false,10029);
                return}}
        ThunderUtil.canTrace(10029)
        this.dataSources.add(dataSource)
    }

    fun clearDataSources() {
        if (thunder != null&&ThunderUtil.canDrop(arrayOf(),null,this,thunder,false,10030)){
         ThunderUtil.dropVoid(arrayOf(),null,this,thunder,false,10030);
         return}
        else ThunderUtil.canTrace(10030);
        dataSources.clear()
    }


    override fun isLastPage(list: List<Any>?, json: JSONObject?): Boolean {
        if (thunder != null){
            val thunderAnnotationParameterTypes = arrayOf<Class<*>>(List::class.java,JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(list,json),thunderAnnotationParameterTypes,this,thunder,false,10024))
            return ThunderUtil.drop(arrayOf(list,json),thunderAnnotationParameterTypes,this,thunder,false,10024) as Boolean;
        }
        ThunderUtil.canTrace(10024)
        return checkLastSourceEnded()
    }

    override fun loadPage(toLoadPage: Int) {
        if (thunder != null){
            val thunderAnnotationParameterTypes = arrayOf<Class<*>>(Int::class.java)
            if (ThunderUtil.canDrop(arrayOf(toLoadPage),thunderAnnotationParameterTypes,this,thunder,false,10021))
            { ThunderUtil.dropVoid(arrayOf(toLoadPage),thunderAnnotationParameterTypes,this,thunder,false,10021); return}
        }
        ThunderUtil.canTrace(10021)
        // The body runs inside the block passed to lifeCycleScope, which is imported under the
        // alias launchRequest and bound to context.
        launchRequest(context) {
            val source = findAvailableSource()
            //再次确认是否已经没有更多数据
            if (source == null) {
                // The two-argument onPageLoaded calls here resolve to the loader's own method, not
                // the three-argument constructor callback. Items gathered by earlier chained pages
                // are still reported; otherwise an empty Items is reported, along with an empty
                // JSONObject.
                if (loadedItems.isNotEmpty()) {
                    onPageLoaded(loadedItems, JSONObject())
                } else {
                    onPageLoaded(Items(), JSONObject())
                }
                finish()
                // loadedItems is shared across chained loads, so it is cleared only after a page
                // has been reported.
                loadedItems.clear()
                return@launchRequest
            }
            beginLoading()
            LogHelper.h("MultiDataHelper", "use1 source[$pageIndex] to get page[$toLoadPage] data")
            val pageResult = source.loadPage(toLoadPage)
            LogHelper.h("MultiDataHelper", "use source[$pageIndex] get page[$toLoadPage] data end")
            pageResult.dataList?.run {
                loadedItems.addAll(this)
            }
            // While the current source isLoaded and is not the last one refreshing, loading is
            // cleared and the next page is requested at once, so several source pages merge into
            // one reported page.
            if (!checkLastSourceEnded() && source.isLoaded()) {
                // 自动加载
                LogHelper.h("MultiDataHelper", "source[$pageIndex] auto load next page")
                loading = false
                loadPageAfter(toLoadPage)
            } else {
                // The reported JSON is the result of the last source page loaded, even when the
                // items span several pages.
                onPageLoaded(loadedItems, pageResult.result)
                finish()
                loadedItems.clear()
            }
        }
    }

    override fun onFirstPageLoaded(list: List<Any>?, json: JSONObject?) {
        if (thunder != null){
            val thunderAnnotationParameterTypes = arrayOf<Class<*>>(List::class.java,JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(list,json),thunderAnnotationParameterTypes,this,thunder,false,10022))
            { ThunderUtil.dropVoid(arrayOf(list,json),thunderAnnotationParameterTypes,this,thunder,false,10022);
                                                                    return}
        }
        ThunderUtil.canTrace(10022)
        super.onFirstPageLoaded(list, json)
        LogHelper.h("MultiDataHelper", "onLoadFirstPage")
        // Emptying displayItems after super makes the next onPageAvailable take the replace branch
        // instead of appending.
        displayItems.clear()
    }

    override fun onPageAvailable(page: Int, list: List<Any>?, json: JSONObject?) {
        if (thunder != null){
            val thunderAnnotationParameterTypes = arrayOf<Class<*>>(Int::class.java,List::class.java,JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(page,list,json),thunderAnnotationParameterTypes,this,thunder,false,10023)) {
                ThunderUtil.dropVoid(arrayOf(page,list,json),thunderAnnotationParameterTypes,this,thunder,false,10023) ;return }
        }
        ThunderUtil.canTrace(10023)
        super.onPageAvailable(page, list, json)
        LogHelper.h("MultiDataHelper", "onLoadPage page[$page]")
        // The first page after a clear replaces the list and notifies, even when list is null.
        // Later pages are appended only if they are non-empty, and the callback is invoked in
        // every case.
        if (displayItems.isEmpty()) {
            list?.run {
                displayItems.addAll(this)
            }
            adapter.notifyDataSetChanged()
        } else if (list?.isNotEmpty() == true) {
            adapter.appendItems(Items(list))
        }
        onPageLoaded?.invoke(page, list, json)
    }

    override fun refresh() {
        if (thunder != null&&ThunderUtil.canDrop(arrayOf(),null,this,thunder,false,10027)){
        ThunderUtil.dropVoid(arrayOf(),null,this,thunder,false,10027) ;return}
        else ThunderUtil.canTrace(10027)
        // Sources are reset before super.refresh so that the reload starts from the first source's
        // first page, with onRefresh running in between.
        pageIndex = 0
        onRefresh?.invoke()
        dataSources.forEach {
            it.reset()
        }
        super.refresh()
    }

    override fun hasEnoughItems(): Boolean {
        if (thunder != null&&ThunderUtil.canDrop(arrayOf(),null,this,thunder,false,10026))
        return ThunderUtil.drop(arrayOf(),null,this,thunder,false,10026) as Boolean;
        else ThunderUtil.canTrace(10026)
        return itemCount > 0
    }

    companion object{
        /**
         * Exposed as a static field; while it is null, every method skips the drop checks and only
         * calls canTrace.
         */
        @kotlin.jvm.JvmField
        var thunder: Thunder? = null
    }
}
