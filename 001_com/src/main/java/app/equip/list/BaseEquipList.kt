package app.equip.list

import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.widget.FlowListHelper
import com.netease.cbgbase.widget.FlowListView
import account.login.EquipCollectCache
import org.json.JSONObject

/**
 * 装备分页列表，供子类实现
 */
abstract class BaseEquipList(
    private val context: Context,
    private val productFactory: ProductFactory,
    private val flowListView: FlowListView
) {
    /**
     * Optional query parameters that subclasses merge into or attach to their list requests; null
     * means none.
     */
    private var extraParams: HashMap<String, String>? = null
    /**
     * Shared cache of the equips shown so far: subclass helpers clear it on a full list result and
     * append to it on each page result.
     */
    private val listLoader: EquipCollectCache = EquipCollectCache(productFactory)

    init {
        // Any change reported by the cache puts the list view into its load-failed state, unless
        // the hook in refreshList takes over.
        listLoader.setListener { refreshList(this) }
    }

    abstract fun getAdapter(): ListBaseAdapter<Equip>

    fun getContext(): Context {
        return context
    }

    fun getProductFactory(): ProductFactory {
        return productFactory
    }

    open fun setExtraParams(params: HashMap<String, String>?) {
        this.extraParams = params
    }

    protected fun getExtraParams(): HashMap<String, String>? {
        return this.extraParams
    }

    abstract fun setPullEnabled(enabled: Boolean)

    abstract fun setLoadMoreEnabled(enabled: Boolean)

    abstract fun setRefreshEnabled(enabled: Boolean)

    protected abstract fun onPageLoaded(page: Int, dataList: List<Equip>, result: JSONObject)

    protected abstract fun onListLoaded(dataList: List<Equip>, result: JSONObject)

    abstract fun getListHelper(): FlowListHelper.FlowListAdapterHelper<Equip>

    protected fun getListLoader(): EquipCollectCache {
        return this.listLoader
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        private fun refreshList(equipList: BaseEquipList) {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>?>(BaseEquipList::class.java)
                // Static method, so no receiver is passed and the static flag is true.
                if (ThunderUtil.canDrop(arrayOf<Any?>(equipList), paramTypes, null as Any?, thunder, true, 9385)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(equipList), paramTypes, null as Any?, thunder, true, 9385)
                    return
                }
            }
            ThunderUtil.canTrace(9385)
            equipList.flowListView.showLoadFailed()
        }
    }
}
