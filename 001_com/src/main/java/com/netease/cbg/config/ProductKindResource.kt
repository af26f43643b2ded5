/*
 * Loads a product's kind tree from JSON and maps each nested kind id to its ancestor ids, nearest
 * first. The file name depends on the product's kindDataV2Switch.
 */
package com.netease.cbg.config

import com.netease.cbg.common.ProductFactory
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException

class ProductKindResource(productFactory: ProductFactory) : ProductResourceConfig(
    ProductResourceHandler.instance.getConfigPath(
        productFactory.identifier, chooseFileName(productFactory)
    ), true
) {
    private val kindParents = HashMap<Int, List<Int>>()

    lateinit var dataArray: JSONArray

    init {
        start()
    }

    @Throws(IOException::class, JSONException::class)
    override fun loadContent() {
        super.loadContent()
        dataArray = array

        // Clearing first means a reload drops kinds that are no longer in the data.
        kindParents.clear()
        buildKindParents(ArrayList(), dataArray)
    }

    fun getParentIds(kindId: Int): List<Int> {
        // Top-level kinds have no entry, so they get an empty list.
        return kindParents[kindId] ?: return ArrayList<Int>()
    }

    private fun buildKindParents(downParents: List<Int>, childs: JSONArray) {
        for (i in 0 until childs.length()) {
            val obj = childs.optJSONObject(i) ?: continue
            // A missing kindid reads as 0, and a repeated id keeps the last parent chain found.
            val kindId = obj.optInt("kindid")
            if (downParents.isNotEmpty()) {
                kindParents[kindId] = ArrayList(downParents)
            }
            val childArray = obj.optJSONArray("childs") ?: continue
            // For the tree 1 > 2 > 3, recursion records 2 -> [1] and 3 -> [2, 1].
            val parents = ArrayList<Int>()
            parents.add(kindId)
            parents.addAll(downParents)
            buildKindParents(parents, childArray)
        }
    }

    companion object {
        private fun chooseFileName(productFactory: ProductFactory): String {
            return if (productFactory.getConfig().kindDataV2Switch.isEnabled()) {
                "app_kind_data2.json"
            } else {
                "app_kind_data.json"
            }
        }
    }
}
