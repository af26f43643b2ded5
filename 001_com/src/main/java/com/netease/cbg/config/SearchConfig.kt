/*
 * Loads a search-discover word list from JSON and looks words up by key and numeric level. The
 * JSON comes from a configured value or, failing that, a product file. load passes the text to
 * parseJson, which rebuilds a default list and, for every other key, an ordered list of
 * level-to-words entries, then reports success. fetchValues reloads on each call and answers
 * through FetchCallback, which runs the lookup once load reports back.
 */
package com.netease.cbg.config

import android.text.TextUtils
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.common.ResultCallback2
import org.json.JSONArray

class SearchConfig(private val productFactory: ProductContext) : JsonConfig() {

    /**
     * For each key, the entries keep their JSON order, and each one is a single-entry map from a
     * minimum level to its words.
     */
    private var groupedValues: HashMap<String, MutableList<HashMap<Int, List<String>>>> =
        HashMap()
    private var defaultValues: MutableList<String> = ArrayList()

    private fun findValues(key: String, level: Int): List<String>? {
        // An empty key or a level below 50 skips the grouped lookup and returns the defaults.
        if (TextUtils.isEmpty(key) || level < 50) {
            return defaultValues
        }
        if (groupedValues.containsKey(key)) {
            val groupValues = groupedValues[key]!!
            // The first entry that matches wins: for [[80,a],[60,b]], level 70 fails 80 and then
            // matches 60, returning b. A key with no matching entry falls back to the defaults.
            for (levelValue in groupValues) {
                for (l in levelValue.keys) {
                    if (level >= l) {
                        return levelValue[l]
                    }
                }
            }
        }
        return defaultValues
    }

    private fun parseDefaultValues(values: JSONArray) {
        for (i in 0 until values.length()) {
            defaultValues.add(values.getString(i))
        }
    }

    private fun parseGroupedValues(key: String, groupValues: JSONArray) {
        val leveledValues: MutableList<HashMap<Int, List<String>>> =
            ArrayList(groupValues.length())
        for (i in 0 until groupValues.length()) {
            val levelValues = HashMap<Int, List<String>>()
            val levelJson = groupValues.getJSONArray(i)
            // Each element is a pair array, with the level at index 0 and the word array at index
            // 1.
            val level = levelJson.getInt(0)
            val values = levelJson.getJSONArray(1)
            val wordValues: MutableList<String> = ArrayList()
            for (j in 0 until values.length()) {
                wordValues.add(values.getString(j))
            }
            levelValues[level] = wordValues
            leveledValues.add(levelValues)
        }
        groupedValues[key] = leveledValues
    }

    override fun load(callback: ResultCallback2<Boolean>?) {
        val share = productFactory.productConfig.appStaticFileConfig.searchDiscoverFileConfig.value() ?: ""
        // An empty or null configured value means the bundled product file is read instead.
        if (share.length == 0) {
            parseJson(
                getProductFilePath(
                    productFactory,
                    "search_discover.json"
                )
            )
        } else {
            parseJson(share)
        }
        callback?.onResult(true)
    }

    override fun parseJson(json: String?) {
        super.parseJson(json)
        // New containers are made on every parse, so a reload replaces earlier results instead of
        // adding to them.
        groupedValues = HashMap()
        defaultValues = ArrayList()
        var valuesName: String
        var values: JSONArray
        for (key in getJsonObject().keys()) {
            valuesName = key
            values = getJsonObject().getJSONArray(valuesName)
            // The key "default", in any letter case, fills the fallback list, and every other key
            // becomes grouped entries.
            if (valuesName.equals(
                    "default",
                    ignoreCase = true
                )
            ) {
                parseDefaultValues(values)
            } else {
                parseGroupedValues(valuesName, values)
            }
        }
        setLoaded(true)
    }

    fun fetchValues(key: String, level: Int, callback: ResultCallback<List<String>?>?) {
        load(FetchCallback(callback,this,key,level))
    }

    class FetchCallback(private val callback: ResultCallback<List<String>?>?,private val self:SearchConfig,val key: String,val level:Int):ResultCallback2<Boolean>{
        override fun onResult(success: Boolean) {
            if (success) {
                // The lookup runs only after load has parsed again, so it reads the latest data.
                callback?.onResult(true, self.findValues(key, level))
            } else {
                callback?.onResult(false, null)
            }
        }

    }
}
