/*
 * Loads the user's idle equipment page by page and copies each page into the fragment's adapter.
 * Its overrides of ListLoader hooks parse the JSON response into Equip objects, leave the has-more
 * decision to the base class, and either replace or extend the adapter's backing list. After a
 * load is handled, it runs an exposure check on the helper's RecyclerView. Every override first
 * offers the call to the companion's thunder patch and runs its own body only when that patch
 * declines.
 */
package com.netease.cbg.module.idle

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.ExposureHelper
import listloader.ListLoader
import listpaging.FlowListHelper
import org.json.JSONObject

class EquipListLoader internal constructor(
    private val adapter: MyIdleEquipListFragment.MyAdapter,
    private val flowHelper: FlowListHelper<Equip>,
    context: Context
) : ListLoader<Equip>(
    context,
    adapter
) {
    /**
     * A null response gives a new empty list rather than null. Otherwise the "equip_list" array is
     * handed to Equip.parseList, and the !! makes a null result from that parser throw instead of
     * being returned.
     */
    override fun parseList(response: JSONObject?): List<Equip> {
        // The patch field is read once into a local. When ThunderUtil.canDrop accepts this
        // argument array and its types, the patch's result is returned and nothing below runs.
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(response), types, this, patch, false, 8899)) {
                @Suppress("UNCHECKED_CAST")
                return ThunderUtil.drop(arrayOf<Any?>(response), types, this, thunder, false, 8899) as List<Equip>
            }
        }
        // This line is reached only when no patch took the call.
        ThunderUtil.canTrace(8899)
        return if (response != null) {
            Equip.parseList(response.optJSONArray("equip_list"))!!
        } else {
            ArrayList()
        }
    }

    override fun checkHasMore(equips: List<Equip>?, response: JSONObject?): Boolean {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(List::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equips, response), types, this, patch, false, 8898)) {
                return ThunderUtil.drop(arrayOf<Any?>(equips, response), types, this, thunder, false, 8898) as Boolean
            }
        }
        ThunderUtil.canTrace(8898)
        // Only the patch hook is added here; whether another page exists is decided entirely by
        // the base class.
        return super.checkHasMore(equips, response)
    }

    override fun onDataLoaded(equips: List<Equip>?, response: JSONObject?) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(List::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equips, response), types, this, patch, false, 8902)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(equips, response), types, this, thunder, false, 8902)
                return
            }
        }
        ThunderUtil.canTrace(8902)
        super.onDataLoaded(equips, response)
        // This runs after the base handling, so the exposure check sees whatever list state that
        // handling left behind.
        ExposureHelper.checkExposure(flowHelper.recyclerView)
    }

    override fun onRefreshData(equips: List<Equip>?) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(List::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equips), types, this, patch, false, 8901)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(equips), types, this, thunder, false, 8901)
                return
            }
        }
        ThunderUtil.canTrace(8901)
        super.onRefreshData(equips)
        // A null page leaves the rows already shown untouched.
        if (equips != null) {
            // Refresh replaces the contents in place: clear, then addAll, on the same list the
            // adapter reads from. For example, 20 shown rows refreshed with a 10-item page leave
            // 10 rows.
            adapter.getEquips().clear()
            adapter.getEquips().addAll(equips)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onAppendData(equips: List<Equip>?) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(List::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equips), types, this, patch, false, 8900)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(equips), types, this, thunder, false, 8900)
                return
            }
        }
        ThunderUtil.canTrace(8900)
        super.onAppendData(equips)
        if (equips != null) {
            // Append keeps the existing rows and adds after them, so 20 rows plus a 10-item page
            // gives 30. notifyDataSetChanged still redraws every row.
            adapter.getEquips().addAll(equips)
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        // Hot-fix hook: when set, calls may be redirected to a patch instead of running here.
        @JvmField
        var thunder: Thunder? = null
    }
}
