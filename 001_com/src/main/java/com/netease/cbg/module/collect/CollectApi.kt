/*
 * Builds request parameters for deleting and querying a user's collected items on the user_info.py
 * endpoint, picking field names by whether productFactory.isXyq is set. Each delete function sends
 * its request through productFactory.http.suspendRequest with a "处理中..." loading text and returns
 * the response. A collect-changed broadcast goes out only when that response is non-null.
 * buildCollectItems turns a list response into CollectEquip items and syncs their edit flags with
 * a selection set owned by the caller. Nothing is stored between calls.
 */
package com.netease.cbg.module.collect

import android.content.Context
import account.login.BroadcastSender
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.network.suspendRequest
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.CollectEquip
import com.netease.xyqcbg.statis.action.ScanAction
import me.drakeet.multitype.Items
import org.json.JSONException
import org.json.JSONObject
import params.paramMap
import java.util.HashSet

object CollectApi {

    suspend fun deleteCollect(
        context: Context, productFactory: ProductFactory, equip: Equip
    ): JSONObject? {
        // The Xyq branch identifies the item by obj_serverid and order_sn, while the other branch
        // uses serverid and game_ordersn plus a fixed type of "3".
        val params = if (productFactory.isXyq) {
            paramMap {
                add("obj_serverid", equip.serverid.toString())
                add("order_sn", equip.game_ordersn)
                add("refer", ScanAction.myCollect.rawKey)
            }
        } else {
            paramMap {
                add("type", "3")
                add("game_ordersn", equip.game_ordersn)
                add("refer", ScanAction.myCollect.rawKey)
                add("serverid", equip.serverid.toString())
            }
        }
        val response = productFactory.http.suspendRequest(
            context, "user_info.py?act=del_collect", params, "处理中..."
        )
        // The response is returned either way, but listeners are notified only when it is
        // non-null.
        return response?.also {
            BroadcastSender.notifyCollectChanged(context)
        }
    }

    suspend fun deleteCollectBatch(
        context: Context, productFactory: ProductFactory, collectType: String?, extra: JSONObject?
    ): JSONObject? {
        val params = if (productFactory.isXyq) {
            paramMap {
                add("refer", ScanAction.myCollect.rawKey)
            }
        } else {
            paramMap {
                add("type", "3")
            }
        }
        // Deletes every collected item, optionally narrowed by type and extra filters
        params["is_del_all"] = "1"
        if (collectType != null) {
            params["collect_type"] = collectType
        }
        // Extra entries are written after is_del_all and collect_type, so a key of the same name
        // replaces them. For example, collectType "1" with extra {"collect_type":"2"} sends "2".
        extra?.let { extraNotNull ->
            val iterator = extraNotNull.keys()
            iterator?.let {
                while (it.hasNext()) {
                    val key = it.next()
                    val value = extraNotNull.optString(key)
                    params[key] = value
                }
            }
        }
        val response = productFactory.http.suspendRequest(
            context, "user_info.py?act=del_collect", params, "处理中..."
        )
        return response?.also {
            BroadcastSender.notifyCollectChanged(context)
        }
    }

    /**
     * This overload deletes by a single order serial. A null gameOrderSn is passed to add
     * unchanged.
     */
    suspend fun deleteCollectBatch(
        context: Context, productFactory: ProductFactory, gameOrderSn: String?
    ): JSONObject? {
        val params = if (productFactory.isXyq) {
            paramMap {
                add("order_sn", gameOrderSn)
                add("refer", ScanAction.myCollect.rawKey)
            }
        } else {
            paramMap {
                add("game_ordersn", gameOrderSn)
                add("type", "3")
            }
        }
        val response = productFactory.http.suspendRequest(
            context, "user_info.py?act=del_collect", params, "处理中..."
        )
        return response?.also {
            BroadcastSender.notifyCollectChanged(context)
        }
    }

    /**
     * The URL chosen here must match the list key that buildCollectItems reads: "equip_list" for
     * Xyq and "collect" otherwise.
     */
    fun getCollectListUrl(productFactory: ProductFactory): String {
        return if (productFactory.isXyq) {
            "user_info.py?act=collect_list&scope=current"
        } else {
            "user_info.py?act=collect"
        }
    }

    fun buildCollectItems(
        context: Context,
        productFactory: ProductFactory,
        result: JSONObject,
        editMode: Boolean,
        selectAll: Boolean,
        selectedSet: HashSet<CollectEquip>,
        isInvalidEquip: Boolean
    ): Items {
        val items = Items()
        val key = if (productFactory.isXyq) "equip_list" else "collect"
        // If parsing throws JSONException, a toast is shown and the returned Items stay empty.
        try {
            items.addAll(
                JsonBundleUtils.toListBean(result.optString(key), Array<CollectEquip>::class.java)
            )
        } catch (e: JSONException) {
            ToastUtils.showToastText(context, "数据解析错误")
        }
        items.forEach {
            if (it is CollectEquip) {
                it.isInvalidEquip = isInvalidEquip
                // Outside edit mode, the flags keep their parsed values and selectedSet is not
                // touched.
                if (editMode) {
                    it.isEditMode = true
                    // With selectAll, every parsed item is added to the caller's set. Otherwise,
                    // selection is restored by looking each item up in the set with the set's own
                    // equality check.
                    if (selectAll) {
                        it.isEditSelected = true
                        selectedSet.add(it)
                    } else {
                        it.isEditSelected = selectedSet.contains(it)
                    }
                }
            }
        }
        return items
    }

    /**
     * This is a read with a fixed collect_type of "5". It passes no loading text and sends no
     * broadcast.
     */
    suspend fun requestCollectSameKindEquipList(
        productFactory: ProductFactory,
        context: Context,
        gameOrderSn: String?,
        serverId: Int
    ): JSONObject? {
        val params = paramMap {
            add("game_ordersn", gameOrderSn)
            add("equip_server_id", serverId.toString())
            add("collect_type", "5")
        }

        return productFactory.http.suspendRequest(
            context,
            "user_info.py?act=get_similar_kind_collect",
            params
        )
    }

}
