/*
 * Loads this product's kind tree from app_kind_data2.json, keeps only kinds that have children,
 * and answers lookups of a child kind's parent id. Loading runs once on construction and again on
 * each fetch call. Each load replaces the list under its lock, while readers scan a copy taken
 * under the same lock, so a lookup never sees a half-filled list.
 */
package com.netease.cbg.config

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.models.Kind
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.JsonBundleUtils

class KindConfig(private val productFactory: ProductFactory) : JsonConfig(true) {

    /**
     * Guarded by its own monitor: parseJson swaps its contents under it and snapshotKinds copies
     * it under it.
     */
    private val kinds = mutableListOf<Kind>()

    /**
     * A kind is allowed when this product's kind data lists it.
     */
    @JvmField
    val kindRule = KindRule()

    inner class KindRule {
        // Only child entries are searched, so a top-level kind id that no child repeats is not
        // allowed.
        fun isKindAllowed(kindId: Int): Boolean = findParentKindId(kindId) != 0
    }

    init {
        load(null)
    }

    private fun snapshotKinds(): List<Kind> = synchronized(kinds) { ArrayList(kinds) }

    /**
     * Returns the matching child's parent_kindid, or the child's own kindid when that is 0; 0
     * means not found. Example: a child with kindid 12 and parent 3 gives 3, and with parent 0
     * gives 12.
     */
    private fun findParentKindId(kindId: Int): Int {
        if (kindId <= 0) return 0
        snapshotKinds().forEach { kind ->
            kind.childs?.forEach { child ->
                if (child.kindid == kindId) {
                    return if (child.parent_kindid != 0) child.parent_kindid else child.kindid
                }
            }
        }
        return 0
    }

    override fun load(callback: ResultCallback2<Boolean>?) {
        // Runs synchronously, so the callback below already sees the new list; it is always told
        // true.
        parseJson(getProductFilePath(productFactory, "app_kind_data2.json"))
        callback?.onResult(true)
    }

    override fun parseJson(json: String?) {
        super.parseJson(json)
        val list = JsonBundleUtils.parseList(getJsonArray().toString(), Array<Kind>::class.java)
        // Kinds with null or empty childs are dropped, since lookups only scan children.
        CollectionUtils.filter(list) { hasChildren(it) }.let { childList ->
            synchronized(kinds) {
                kinds.clear()
                kinds.addAll(childList)
                setLoaded(true)
            }
        }
    }

    fun fetchKinds(callback: ResultCallback<List<Kind>?>?) {
        load(KindListCallback(callback, this))
    }

    fun fetchParentKindId(kindId: Int, callback: ResultCallback<Int>) {
        load(KindIdCallback(callback, this, kindId))
    }

    companion object {

        @JvmStatic
        fun kindsOf(config: KindConfig): List<Kind> = config.snapshotKinds()

        @JvmStatic
        fun parentKindIdOf(config: KindConfig, kindId: Int): Int = config.findParentKindId(kindId)

        private fun hasChildren(kind: Kind): Boolean = kind.childs?.isNotEmpty() == true
    }
}
