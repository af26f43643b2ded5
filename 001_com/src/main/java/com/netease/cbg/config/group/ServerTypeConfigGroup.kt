/*
 * Parses the server_type_list string into ServerType label/value pairs and keeps the result in
 * serverTypes until onConfigChanged clears it. getServerTypes returns the stored list when
 * present, and otherwise parses and stores a new one.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONArray

class ServerTypeConfigGroup(configSource: ConfigSource): ConfigGroup("server_type_config", configSource) {

    override fun onConfigChanged() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 279)){
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 279)
            return
        }else{
            ThunderUtil.canTrace(279)
            super.onConfigChanged()
            serverTypes = null
        }
    }

    fun getServerTypes(): List<ServerType> {

        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 278)){
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 278) as List<ServerType>
        }else{
            ThunderUtil.canTrace(278)

            if(serverTypes != null) return serverTypes!!

            val sServerTypeList = serverTypeList.getString()
            // A missing or empty string yields an empty list that is not stored, so the next call
            // reads the string again.
            if(sServerTypeList.isNullOrEmpty()) return listOf()

            // The JSONArray constructor throws JSONException on malformed text, and that exception
            // reaches the caller.
            val jServerTypes = JSONArray(sServerTypeList)
            val serverTypeList = mutableListOf<ServerType>()
            for (i in 0 until jServerTypes.length()){
                val jItem = jServerTypes.optJSONObject(i)
                val label = jItem.optString("label")
                // optInt gives 0 for a missing or non-numeric value; for example, {"label":"A"}
                // becomes ServerType("A", 0).
                val value = jItem.optInt("value")
                serverTypeList.add(ServerType(label = label, value = value))
            }
            this.serverTypes = serverTypeList
            return serverTypeList
        }
    }

    private var serverTypes: List<ServerType>? = null
    private val serverTypeList: StringConfigItem = StringConfigItem("server_type_list", this)


    companion object{

        @JvmField
        var thunder: Thunder? = null

    }

    class ServerType(val label: String, val value: Int)
}
