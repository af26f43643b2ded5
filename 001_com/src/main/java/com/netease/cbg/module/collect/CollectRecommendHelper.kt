/*
 * Builds and caches lists of recommended equips for a collected equip, keyed by the equip's hash,
 * and broadcasts a result event once a list is ready. requestRecommendData answers from the cache
 * or starts one of two network requests, and handleRecommendResult parses, trims and stores the
 * response before sending the event that tells callers to read getRecommendEquips. The cache and
 * the set of requested storage types are shared state that clearCache resets. The scroll helper
 * reports which visible item crosses a line one third down the screen.
 */
package com.netease.cbg.module.collect

import android.content.Context
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import dranera.MainThreadErrorCatcher
import org.json.JSONException
import org.json.JSONObject

object CollectRecommendHelper {
    /**
     * Keyed by Equip.hashCode(), so equips with equal hashes share one entry; at most nine items
     * are stored per entry.
     */
    private val recommendCache = SparseArray<List<Equip>>(9)
    /**
     * Filled only after a successful parse, so a type can appear more than once.
     */
    private val requestedStorageTypes = ArrayList<Int>()

    fun createViewHolder(view: View, productFactory: ProductFactory): CollectRecommendViewHolder {
        return CollectRecommendViewHolder(view, productFactory)
    }

    fun getRecommendEquips(equip: Equip): List<Equip>? {
        return recommendCache[equip.hashCode()]
    }

    fun requestRecommendData(
        productFactory: ProductFactory,
        context: Context,
        equip: Equip,
        fromExposure: Boolean
    ) {
        // When fromExposure is false, only Xyq products proceed; for other products the call does
        // nothing.
        if (fromExposure || productFactory.isXyq) {
            // 同一个缓存收藏使用同一份数据缓存
            val equipHash = equip.hashCode()
            // A cache hit sends the event synchronously, with no request.
            if (recommendCache.indexOfKey(equipHash) >= 0) {
                // 已有缓存，直接通知结果
                BikeHelper.sendEvent(
                    "event_key_request_collect_recommend_equips_result",
                    equipHash
                )
                return
            }
            if (fromExposure) {
                // 同一种存储类型只请求一次
                if (requestedStorageTypes.contains(equip.storage_type)) return
                context.lifeCycleScope {
                    val result = CollectApi.requestCollectSameKindEquipList(
                        productFactory, context, equip.game_ordersn, equip.serverid
                    )
                    result?.apply {
                        // The exposure path needs at least 2 parsed equips, while the recommend
                        // path below needs only 1.
                        handleRecommendResult(productFactory, this, 2, equip, equipHash)
                    }
                }
            } else {
                val serverId = equip.serverid.toString()
                EquipApi.requestRecommend(
                    productFactory, null,
                    serverId, equip.game_ordersn,
                    ScanAction.recoSimMyCollectOutside.rawKey, 9, 1,
                    object : BaseHttpCallback(context) {
                        override fun onSuccess(result: JSONObject) {
                            handleRecommendResult(productFactory, result, 1, equip, equipHash)
                        }
                    }
                )
            }
        }
    }

    private fun handleRecommendResult(
        productFactory: ProductFactory,
        result: JSONObject?,
        minCount: Int,
        equip: Equip, equipHash: Int,
    ) {
        if (result == null) return
        // Xyq responses carry the list under "equip_list", others under "collect".
        val key = if (productFactory.isXyq) {
            "equip_list"
        } else {
            "collect"
        }

        try {
            val equips = JsonBundleUtils.parseList(result.optString(key), Array<Equip>::class.java)
            // Too few items caches nothing, sends no event and leaves the storage type unmarked,
            // so a later call can retry.
            if (equips.size < minCount) return
            requestedStorageTypes.add(equip.storage_type)
            // With 12 parsed items, the first 8 are kept and the source equip is appended, giving
            // 9; with 8 or fewer, the list is stored unchanged and the source equip is not added.
            if (equips.size > 8) {
                val subList = equips.subList(0, 8)
                subList.add(equip)
                recommendCache.put(equipHash, subList)
            } else {
                recommendCache.put(equipHash, equips)
            }
            // 数据添加成功后通知结果
            BikeHelper.sendEvent(
                "event_key_request_collect_recommend_equips_result",
                equipHash
            )
        } catch (e: JSONException) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * Clearing the types as well lets exposure requests run again for every storage type.
     */
    fun clearCache() {
        recommendCache.clear()
        requestedStorageTypes.clear()
    }


    fun checkItemScrollForAutoRequestCollectRecommend(
        recyclerView: RecyclerView,
        autoItemMatched: Function1<@ParameterName(name = "position") Int, Boolean>
    ) {
        val height = ScreenUtils.getScreenHeight(recyclerView.context)
        // With a screen height of 1800, target is 600.
        val target: Float = height / 3.0f
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    for (i in 0 until recyclerView.childCount) {
                        val childAt: View = recyclerView.getChildAt(i)
                        val location = IntArray(2)
                        childAt.getLocationOnScreen(location)

                        val top = location[1]
                        val bottom = top + childAt.height
                        // A child spanning top 500 to bottom 700 straddles 600 and matches.
                        val isMatched = top < target && bottom > target
                        if (isMatched) {
                            val childAdapterPosition = recyclerView.getChildAdapterPosition(childAt)
                            // A true result stops the scan, so later matching children are not
                            // reported.
                            if (autoItemMatched.invoke(childAdapterPosition)) break
                        }
                    }
                } else {
                    // Each non-idle state change passes -1 as the position.
                    autoItemMatched.invoke(-1)
                }
            }
        })
    }
}
