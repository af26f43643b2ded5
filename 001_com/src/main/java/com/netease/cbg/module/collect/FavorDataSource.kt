/*
 * Paged data contract: a suspending loadPage returns the page at an index as a FavorDataResult,
 * alongside reset, bindData and Boolean state queries.
 */
package com.netease.cbg.module.collect

import me.drakeet.multitype.Items
import org.json.JSONObject

interface FavorDataSource {
    suspend fun loadPage(pageIndex: Int): FavorDataResult
    fun reset()
    fun bindData(items: Items?, json: JSONObject?)

    fun hasMore(): Boolean

    /**
     * 是否已经加载过一次。
     */
    fun isLoaded(): Boolean

    /**
     * 当前数据是否正在刷新
     */
    fun isRefreshing(): Boolean

}
