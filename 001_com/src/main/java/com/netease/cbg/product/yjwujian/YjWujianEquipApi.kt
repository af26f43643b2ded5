/*
 * Looks up a receiver by game short id with one suspending GET request. queryReceiverByShortId
 * sends game_short_id to the get_yjwujian_receiver_by_short_id path through the product factory's
 * http client and returns its ApiResult unchanged. The method and its parameter builder each check
 * the shared thunder first, so a dropped call returns ThunderUtil.drop's result instead.
 */
package com.netease.cbg.product.yjwujian

import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.ApiResult
import com.netease.cbg.network.suspendGetResult
import params.ParamMap
import params.paramMap

object YjWujianEquipApi {

    /**
     * A single static hook for this object. While it is null, both guards are skipped.
     */
    @JvmField
    var thunder: Thunder? = null

    suspend fun queryReceiverByShortId(shortId: String, productFactory: ProductFactory, context: Context): ApiResult {
        thunder?.run {
            if (ThunderUtil.canDrop(
                    arrayOf(shortId, productFactory, context),
                    arrayOf(String::class.java, ProductFactory::class.java, Context::class.java),
                    this@YjWujianEquipApi,
                    thunder,
                    false,
                    10625
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf(shortId, productFactory, context),
                    arrayOf(String::class.java, ProductFactory::class.java, Context::class.java),
                    this@YjWujianEquipApi,
                    thunder,
                    false,
                    10625
                ) as ApiResult
            }
        }
        ThunderUtil.canTrace(10625)
        // The tag "查找中..." is passed along with the request, and the result comes straight from
        // suspendGetResult with no checks here.
        return productFactory.http.suspendGetResult(
            context = context,
            path = "/cgi/api/order/get_yjwujian_receiver_by_short_id",
            params = paramMap {
                // A dropped builder call returns its own ParamMap, so game_short_id is not set by
                // this block.
                thunder?.run {
                    if (ThunderUtil.canDrop(
                            arrayOf(this@paramMap),
                            arrayOf(ParamMap::class.java),
                            this@YjWujianEquipApi,
                            thunder,
                            false,
                            10648
                        )
                    ) {
                        return@paramMap ThunderUtil.drop(
                            arrayOf(this@paramMap),
                            arrayOf(ParamMap::class.java),
                            this@YjWujianEquipApi,
                            thunder,
                            false,
                            10648
                        ) as ParamMap
                    }
                }
                ThunderUtil.canTrace(10648)
                set("game_short_id", shortId)
            }, tag = "查找中..."
        )
    }

}
