/*
 * Builds a three-level tree of RectConfig nodes (kind, sub-kind, equip type) from a product's JSON
 * array, choosing the tree or tree2 file by product and switch. load wraps parseJson in a catch,
 * so any parse failure is reported as false and leaves the previous tree in place. The whole list
 * starts with a "不限" placeholder kind. Every level also starts with a "不限" placeholder that has
 * sort -1 and an empty value.
 */
package com.netease.cbg.config

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import java.util.ArrayList
import org.json.JSONArray

class KindTreeConfig(private val productFactory: ProductFactory) : JsonConfig(isArrayData = true) {
    /**
     * Null until the first successful parse, and assigned only at the end of parseJson.
     */
    private var kinds: ArrayList<RectConfig>? = null

    init {
        load(null)
    }

    override fun load(callback: ResultCallback2<Boolean>?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(callback), arrayOf<Class<*>>(ResultCallback2::class.java), this, thunder, false, 451)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(callback), arrayOf<Class<*>>(ResultCallback2::class.java), this, thunder, false, 451)
            return
        }
        ThunderUtil.canTrace(451)
        try {
            parseJson(getProductFilePath(productFactory, selectTreeFileName(productFactory)))
            // Marked loaded only when parseJson returns normally.
            setLoaded(true)
            callback?.onResult(true)
        } catch (e: Exception) {
            callback?.onResult(false)
        }
    }

    override fun parseJson(str: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 453)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 453)
            return
        }
        ThunderUtil.canTrace(453)
        // Stores the array in the base class; the tree below parses str again separately, so
        // unparsable text throws there too.
        super.parseJson(str)
        val kindList = ArrayList<RectConfig>()
        val allKindChildren = ArrayList<RectConfig>()
        // Top placeholder kind. Its first child is a placeholder that holds one more placeholder,
        // which gives it the same depth as a real kind.
        val allKind = RectConfig("", -1, "不限", allKindChildren)
        allKind.listArray.add(RectConfig("", -1, "不限", ArrayList()))
        allKind.listArray[0].listArray.add(RectConfig("", -1, "不限", ArrayList()))
        kindList.add(allKind)
        val kindArray = JSONArray(str)
        for (i in 0 until kindArray.length()) {
            val kindObject = kindArray.getJSONObject(i)
            val kindLabel = kindObject.optString("label")
            val kindValue = kindObject.optString("value")
            val kindSort = kindObject.optInt("sort")
            val kindChildren = ArrayList<RectConfig>()
            val kind = RectConfig(kindValue, kindSort, kindLabel, kindChildren)
            // The first child ("不限") also collects every equip type of this kind
            kind.listArray.add(RectConfig("", -1, "不限", ArrayList()))
            kind.listArray[0].listArray.add(RectConfig("", -1, "不限", ArrayList()))
            // Each kind needs a sub_kind array and each sub-kind an equip_types array; otherwise
            // length is called on null and the throw reaches load's catch.
            val subKindArray = kindObject.optJSONArray("sub_kind")
            for (i2 in 0 until subKindArray.length()) {
                val subKindObject = subKindArray.getJSONObject(i2)
                val subKindLabel = subKindObject.optString("label")
                val subKindSort = subKindObject.optInt("sort")
                val subKindValue = subKindObject.optString("value")
                val searchType = subKindObject.optString("search_type")
                val subKindChildren = ArrayList<RectConfig>()
                val subKind = RectConfig(subKindValue, subKindSort, subKindLabel, subKindChildren, searchType)
                // Unlike the kind's first child, this placeholder gets no children.
                subKind.listArray.add(RectConfig("", -1, "不限", ArrayList()))
                val equipTypeArray = subKindObject.optJSONArray("equip_types")
                for (i3 in 0 until equipTypeArray.length()) {
                    val equipTypeObject = equipTypeArray.getJSONObject(i3)
                    val equipTypeLabel = equipTypeObject.optString("label")
                    val equipTypeValue = equipTypeObject.optString("value")
                    val equipTypeSort = equipTypeObject.optInt("sort")
                    val equipTypeChildren = ArrayList<RectConfig>()
                    val equipType = RectConfig(equipTypeValue, equipTypeSort, equipTypeLabel, equipTypeChildren)
                    subKind.listArray.add(equipType)
                    // The same node goes into both lists, so the kind's first child collects every
                    // equip type of all its sub-kinds. Example: sub-kinds with 3 and 2 equip types
                    // give the kind 3 children, the first holding 6 nodes (placeholder plus 5),
                    // and give the sub-kinds 4 and 3 children.
                    kind.listArray[0].listArray.add(equipType)
                }
                kind.listArray.add(subKind)
            }
            kindList.add(kind)
        }
        // Assigned last, so an exception anywhere above leaves the previous tree untouched.
        this.kinds = kindList
    }

    /**
     * Before any successful parse, this returns a new empty list each call.
     */
    fun getKinds(): ArrayList<RectConfig> = kinds ?: ArrayList()

    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var companionThunder: Thunder? = null

        // Uses companionThunder with the companion as receiver. It picks the tree2 file only for
        // an xy2 product whose kindTree2Switch is enabled.
        private fun selectTreeFileName(productFactory: ProductFactory): String =
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(productFactory), arrayOf<Class<*>>(ProductFactory::class.java), this, companionThunder, false, 541)) {
                ThunderUtil.drop(arrayOf<Any?>(productFactory), arrayOf<Class<*>>(ProductFactory::class.java), this, companionThunder, false, 541) as String
            } else {
                ThunderUtil.canTrace(541)
                if (productFactory.isXy2() && productFactory.getProductConfig().kindTree2Switch.isEnabled()) {
                    "app_kind_equip_types_tree2.json"
                } else {
                    "app_kind_equip_types_tree.json"
                }
            }
    }
}
