/*
 * Turns the most recent saved search filter into extra request parameters and shows its labels on
 * a filter bar. Callers turn useHistory and useLastOrderBy on through the setters.
 * buildExtraParams then loads and caches the first history item for the key and emits
 * last_search_conds, last_conds_labels and the flag parameters. useHistory is switched off when no
 * item is found, when showHistoryLabels gets a null array, or when reset is tapped; after that,
 * later calls send no history. LabelHelper shortens label lists for the request and checks whether
 * history may be used at all.
 */
package com.netease.cbg.helper

import android.content.Context
import android.view.View
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.FilterBarHelper
import com.netease.xyqcbg.common.RecentSelectFilterHelper
import org.json.JSONArray
import org.json.JSONObject

class RecentSearchConditionHelper {
    /**
     * Whether requests carry the last search conditions. The code below clears it whenever no
     * history item or label array is available.
     */
    private var useHistory = false
    private var useLastOrderBy = false
    /**
     * First history item, loaded lazily. Once it is non-null it is kept for the helper's lifetime,
     * so a later call with another historyKey reuses it.
     */
    private var cachedFilter: RecentSelectFilterHelper.RecentSelectItem? = null

    /**
     * Returns a new map on each call; with both flags off the map is empty.
     */
    fun buildExtraParams(
        productFactory: ProductContext,
        context: Context,
        historyKey: String?
    ): HashMap<String, String> {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts the call,
        // ThunderUtil.drop or dropVoid runs instead and the body is skipped. Every method in this
        // file opens this way.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    productFactory,
                    context,
                    historyKey
                ), arrayOf<Class<*>?>(
                    ProductContext::class.java, Context::class.java, String::class.java
                ),
                this, thunder, false, 3852
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(
                    productFactory,
                    context,
                    historyKey
                ), arrayOf<Class<*>?>(
                    ProductContext::class.java, Context::class.java, String::class.java
                ),
                this, thunder, false, 3852
            ) as HashMap<String, String>
        }
        if (ThunderUtil.canTrace(3852)) {
        }
        val map = HashMap<String, String>()
        if (useHistory) {
            // A null lookup leaves the cache null, and the else branch below then turns useHistory
            // off.
            if (cachedFilter == null) {
                val recentSelectFilterHelper = RecentSelectFilterHelper(productFactory)
                recentSelectFilterHelper.setContext(context)
                cachedFilter = recentSelectFilterHelper.findFirstItem(historyKey)
            }
            val item = cachedFilter
            val jo1 = JSONObject()
            if (item != null && item.data != null) {
                val jo = item.data
                // Items that lack conds_labels fall back to their __local_save_labels value.
                if (!jo!!.has("conds_labels")) {
                    jo.put("conds_labels", jo.opt("__local_save_labels"))
                }
                val keys = jo.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // local-only entries are not sent to the server
                    when (key) {
                        "__title", "__local_save_labels", "__filter_title_out_side" -> continue
                    }
                    if (key == "conds_labels") {
                        val jArr1 = jo.optJSONArray(key)
                        if (jArr1 != null) {
                            // Labels are sent as a separate parameter, trimmed by truncateLabels
                            // to at most 10 entries. A value that is not an array is skipped.
                            map["last_conds_labels"] = labelUtil.truncateLabels(jArr1).toString()
                        }
                    } else {
                        // Every other value is sent as its optString form, so numbers and nested
                        // objects arrive as text.
                        jo1.put(key, jo.optString(key))
                    }
                }
                map["last_search_conds"] = jo1.toString()
            } else {
                useHistory = false
            }
        }
        if (useHistory) {
            // The value sent is the string 1. It is added only if useHistory is still on after the
            // lookup above.
            map["use_history_conds"] = java.lang.String.valueOf(if (useHistory) 1 else "")
        }
        if (useLastOrderBy) {
            map["use_last_orderby"] = java.lang.String.valueOf(if (useLastOrderBy) 1 else "")
        }
        return map
    }

    /**
     * Shows the non-empty labels from array on the filter bar, wires the bar's reset action to
     * handleResetClick, and returns true. If useHistory is off or array is null, it returns false
     * and clears useHistory, so the next buildExtraParams sends no history. An array holding only
     * empty strings still returns true, with an empty list.
     */
    fun showHistoryLabels(filterHelper: FilterBarHelper, array: JSONArray?, resetClick: View.OnClickListener): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    filterHelper,
                    array,
                    resetClick
                ), arrayOf<Class<*>?>(
                    FilterBarHelper::class.java, JSONArray::class.java, View.OnClickListener::class.java
                ),
                this, thunder, false, 3853
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(
                    filterHelper,
                    array,
                    resetClick
                ), arrayOf<Class<*>?>(
                    FilterBarHelper::class.java, JSONArray::class.java, View.OnClickListener::class.java
                ),
                this, thunder, false, 3853
            ) as Boolean
        }
        if (ThunderUtil.canTrace(3853)) {
        }
        if (useHistory && array != null) {
            val labels = ArrayList<String>()
            val size = array.length()
            for (i in 0 until size) {
                val label = array.optString(i)
                if (label.length > 0) {
                    labels.add(label)
                }
            }
            filterHelper.showLastSearch(labels) { view ->
                handleResetClick(this, resetClick, view)
            }
            return true
        }
        useHistory = false
        return false
    }

    fun setUseHistory(useHistory: Boolean) {
        this.useHistory = useHistory
    }

    fun setUseLastOrderBy(useLastOrderBy: Boolean) {
        this.useLastOrderBy = useLastOrderBy
    }

    class LabelHelper {

        /**
         * Keeps the first 10 labels. Any label longer than 12 characters becomes its first 10
         * characters plus "...", so a 15-character label becomes 13 characters, while a
         * 12-character one stays whole. An empty input gives an empty array.
         */
        fun truncateLabels(fullConditionLabelJa: JSONArray): JSONArray {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any>(
                        fullConditionLabelJa
                    ), arrayOf<Class<*>?>(
                        JSONArray::class.java
                    ), this, thunder, false, 3663
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any>(
                        fullConditionLabelJa
                    ), arrayOf<Class<*>?>(
                        JSONArray::class.java
                    ), this, thunder, false, 3663
                ) as JSONArray
            }
            if (ThunderUtil.canTrace(3663)) {
            }
            val arr = JSONArray()
            val size = fullConditionLabelJa.length()
            for (i in 0 until size) {
                if (i < 10) {
                    var label = fullConditionLabelJa.optString(i)
                    if (label.length > 12) {
                        label = label.substring(0, 10) + "..."
                    }
                    arr.put(label)
                }
            }
            return arr
        }

        /**
         * True only when the product's recent-filter config enables history conditions and
         * visibleCondition is neither null nor empty.
         */
        fun isHistoryAllowed(productFactory: ProductContext, visibleCondition: String?): Boolean {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(
                        productFactory,
                        visibleCondition
                    ), arrayOf<Class<*>?>(
                        ProductContext::class.java, String::class.java
                    ),
                    this, thunder, false, 3662
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf(
                        productFactory,
                        visibleCondition
                    ), arrayOf<Class<*>?>(
                        ProductContext::class.java, String::class.java
                    ),
                    this, thunder, false, 3662
                ) as Boolean
            }
            if (ThunderUtil.canTrace(3662)) {
            }
            val allowed = productFactory.productConfig.recentFilterConfig.supportUseHistoryCondition
                .getValue()
            return allowed && !(visibleCondition == null || visibleCondition.isEmpty())
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        @JvmField
        val labelUtil: LabelHelper = RecentSearchConditionHelper.LabelHelper()

        /**
         * Runs when reset is tapped on the last-search labels. It clears both flags on the owning
         * helper and sets the resetLastUseConditions setting to true before forwarding the click.
         * Any reload the caller's listener triggers therefore builds parameters without history or
         * the last order.
         */
        private fun handleResetClick(owner: RecentSearchConditionHelper, resetClick: View.OnClickListener, view: View?) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        owner,
                        resetClick,
                        view
                    ), arrayOf<Class<*>?>(
                        RecentSearchConditionHelper::class.java, View.OnClickListener::class.java, View::class.java
                    ), null, thunder, true, 3854)
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        owner,
                        resetClick,
                        view
                    ), arrayOf<Class<*>?>(
                        RecentSearchConditionHelper::class.java, View.OnClickListener::class.java, View::class.java
                    ), null, thunder, true, 3854)
                return
            }
            if (ThunderUtil.canTrace(3854)) {
            }
            owner.useHistory = false
            owner.useLastOrderBy = false
            AppSettings.getInstance()
                .resetLastUseConditions.setValue(true)
            resetClick.onClick(view)
        }
    }
}
