/*
 * Filters and merges server-area data. filterChlServers edits a ServerArea list in place, keeping
 * only channel or only non-channel servers and dropping areas left empty. mergeServerJson combines
 * two area JSON objects into a new one, matching areas by areaid. Both methods let the thunder
 * field take over when it is set.
 */
package com.netease.cbg.util

import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.ServerArea
import org.json.JSONException
import org.json.JSONObject

object ServerAreaUtil {
    fun filterChlServers(
        removeAllChlSvr: Boolean,
        serverAreas: ArrayList<ServerArea>,
    ): ArrayList<ServerArea> {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(java.lang.Boolean.TYPE, ArrayList::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(removeAllChlSvr, serverAreas), cs, this, thunder, false, 7908)) {
                @Suppress("UNCHECKED_CAST")
                return ThunderUtil.drop(arrayOf<Any?>(removeAllChlSvr, serverAreas), cs, this, thunder, false, 7908) as ArrayList<ServerArea>
            }
        }
        ThunderUtil.canTrace(7908)
        // Outside the normal channel type, the list is returned untouched whatever removeAllChlSvr
        // is.
        if (!ChannelConfig.getInstance().isNormalType) {
            return serverAreas
        }
        val iter1 = serverAreas.iterator()
        while (iter1.hasNext()) {
            val serverArea = iter1.next()
            val iter2 = serverArea.servers.iterator()
            while (iter2.hasNext()) {
                val server = iter2.next()
                // true removes channel servers and false removes non-channel ones. For example, an
                // area with servers [chl, normal] keeps [normal] for true and [chl] for false.
                if ((server.is_chl_server && removeAllChlSvr)
                    || (!server.is_chl_server && !removeAllChlSvr)
                ) {
                    iter2.remove()
                }
            }
            // An area whose servers were all removed is dropped from the list, which is the same
            // list object that gets returned.
            if (serverArea.servers.isEmpty()) {
                iter1.remove()
            }
        }
        return serverAreas
    }

    /**
     * jsonB的区服数据合并到jsonA中
     */
    @Throws(JSONException::class)
    fun mergeServerJson(jsonA: JSONObject, jsonB: JSONObject): JSONObject {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(jsonA, jsonB), cs, this, thunder, false, 7907)) {
                return ThunderUtil.drop(arrayOf<Any?>(jsonA, jsonB), cs, this, thunder, false, 7907) as JSONObject
            }
        }
        ThunderUtil.canTrace(7907)
        // Working on a copy made through toString keeps jsonA's own objects unchanged by the
        // merge.
        val jsonAResult = JSONObject(jsonA.toString())
        for (keyB in jsonB.keys()) {
            val server = jsonB.opt(keyB)
            // Entries of jsonB that are not objects with an areaid are copied under the same key,
            // replacing any value already there.
            if (server !is JSONObject || !server.has("areaid")) {
                // 合并其他数据
                jsonAResult.put(keyB, server)
                continue
            }

            val areaid = server.optInt("areaid")
            var areaExistsInA = false

            // Areas are matched by areaid rather than by key. optInt gives 0 when an object in A
            // lacks areaid.
            for (keyA in jsonAResult.keys()) {
                // 判断A和B中是否有相同的区服数据，有的话合并服务器条目，没有就在A中添加大区
                val jsonAObj = jsonAResult.opt(keyA)
                if (jsonAObj !is JSONObject) {
                    continue
                }
                val areaid2 = jsonAObj.optInt("areaid")

                if (areaid2 != areaid) {
                    continue
                }
                areaExistsInA = true

                val serversB = server.optJSONArray("servers")
                val serversA = jsonAObj.optJSONArray("servers")
                // If either side lacks a servers array, the area still counts as found, so nothing
                // from B is added for it.
                if (serversB == null || serversA == null) {
                    break
                }
                val len = serversB.length()
                for (i in 0 until len) {
                    serversA.put(serversB.opt(i))
                }
                jsonAObj.put("servers", serversA)
                break
            }

            // For example, A {a1:{areaid:1,servers:[s1]}} and B {b1:{areaid:1,servers:[s2]},
            // b2:{areaid:2}} give a1 with servers [s1,s2], plus b2 added as is.
            if (!areaExistsInA) {
                // 大区不同，在A中新增大区
                jsonAResult.put(keyB, server)
            }
        }
        return jsonAResult
    }

    // kylin 拦截入口，非空时可替换方法实现
    @JvmField
    var thunder: Thunder? = null
}
