/*
 * Builds an equipment list whose paging and adapter come from NewEquipListHelper, an
 * EquipListAdapter subclass. Setting extra params stores them in the base class and gives the
 * helper a request built by CbgRequestBuilder for the subscription search URL. As pages arrive,
 * the helper marks at most one qualifying equip for the cross-server fee guide. Every page is
 * pushed into the base cache and forwarded to onPageLoaded, while the first page clears the cache
 * and goes to onListLoaded. Apart from onPageLoaded and onListLoaded, each method first offers the
 * call to its class's static thunder hook and returns early if ThunderUtil accepts it.
 */
package app.equip.list

import android.content.Context
import app.collect.EquipListAdapter
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.SubscribeApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.widget.FlowListHelper
import com.netease.cbgbase.widget.FlowListView
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import account.login.EquipHelper
import org.json.JSONObject
import app.setting.GuideSetting

/**
 * List whose requests are built by CbgRequestBuilder from the extra params and whose items can carry
 * a one-time cross-server fee guide.
 */
open class NewEquipList(
    context: Context,
    productFactory: ProductFactory,
    flowListView: FlowListView
) : BaseEquipList(context, productFactory, flowListView) {
    /**
     * Per-instance flag that limits the cross-server fee guide to one equip across all pages this
     * list loads. Nothing here resets it, so a refresh does not mark a second equip.
     */
    private var crossBuyGuideShown = false
    private val listHelper: NewEquipListHelper

    /**
     * The helper is enabled immediately. Its item clicks go to openEquipDetail together with the
     * context passed to this constructor.
     */
    init {
        val newEquipListHelper = NewEquipListHelper(context, this)
        this.listHelper = newEquipListHelper
        newEquipListHelper.enabled = true
        newEquipListHelper.setListener { equipHolder: NewEquipHolder, i: Int, equip: Equip ->
            openEquipDetail(
                context, equipHolder, i, equip
            )
        }
    }

    override fun getAdapter(): ListBaseAdapter<Equip> {
        if (thunder != null) {
            // When the hook is set and canDrop accepts this call, drop supplies the returned
            // adapter and the helper is never consulted.
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9375)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 9375)
                        as ListBaseAdapter<Equip>
            }
        }
        ThunderUtil.canTrace(9375)
        // The adapter is whatever the helper's getAdapter returns, so the adapter and the list
        // helper stay paired.
        return listHelper.getAdapter()
    }

    override fun getListHelper(): FlowListHelper.FlowListAdapterHelper<Equip> {
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9380)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 9380)
                        as FlowListHelper.FlowListAdapterHelper<Equip>
            }
        }
        ThunderUtil.canTrace(9380)
        return this.listHelper
    }

    /**
     * Order matters here. The map is stored in the base class first, and then a new request is
     * built from the same map and handed to the helper. Passing null stores null and also passes
     * null to CbgRequestBuilder.
     */
    override fun setExtraParams(params: HashMap<String, String>?) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>?>(
                HashMap::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(params), paramTypes, this, thunder, false, 9379)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(params), paramTypes, this, thunder, false, 9379)
                return
            }
        }
        ThunderUtil.canTrace(9379)
        super.setExtraParams(params)
        listHelper.setRequest(
            CbgRequestBuilder.newRequestWithParams(
                getProductFactory(),
                SubscribeApi.getSearchBySubscriptionUrl(
                    getProductFactory()
                ),
                params
            )
        )
    }

    /**
     * Pull toggling changes the list view's refresh support directly, not the helper.
     */
    override fun setPullEnabled(enabled: Boolean) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>?>(
                java.lang.Boolean.TYPE
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(enabled), paramTypes, this, thunder, false, 9376)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(enabled), paramTypes, this, thunder, false, 9376)
                return
            }
        }
        ThunderUtil.canTrace(9376)
        flowListView.setSupportRefresh(enabled)
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>?>(
                java.lang.Boolean.TYPE
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(enabled), paramTypes, this, thunder, false, 9378)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(enabled), paramTypes, this, thunder, false, 9378)
                return
            }
        }
        ThunderUtil.canTrace(9378)
        // Only the helper's autoLoadMore flag changes; the list view is not touched.
        listHelper.autoLoadMore = enabled
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>?>(
                java.lang.Boolean.TYPE
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(enabled), paramTypes, this, thunder, false, 9377)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(enabled), paramTypes, this, thunder, false, 9377)
                return
            }
        }
        ThunderUtil.canTrace(9377)
        // Refresh toggling goes to the helper's setAutoLoadEnabled, not to the list view.
        listHelper.setAutoLoadEnabled(enabled)
    }

    /**
     * Throws if reached. The helper calls onPageLoaded for every available page and onListLoaded
     * for the first page, so a subclass that loads real data must override both methods.
     */
    override fun onPageLoaded(page: Int, dataList: List<Equip>, result: JSONObject) {
        throw AbstractMethodError()
    }

    override fun onListLoaded(dataList: List<Equip>, result: JSONObject) {
        throw AbstractMethodError()
    }

    /**
     * Keeps a back reference to its owning list. Through it, the helper reads and sets
     * crossBuyGuideShown, reaches the base cache and calls the owner's page callbacks.
     */
    class NewEquipListHelper(context: Context, accessor: NewEquipList) :
        EquipListAdapter(context, true) {
        private val accessor: NewEquipList

        init {
            this.accessor = accessor
        }

        override fun onPageParsed(page: Int, dataList: List<Equip>, result: JSONObject) {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>?>(
                    Integer.TYPE, MutableList::class.java, JSONObject::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(page, dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9364
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(page, dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9364
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9364)
            // 只给第一件符合条件的装备标记跨服手续费引导
            for (equip in dataList) {
                // An equip qualifies only when both crossServerPoundage and fairShowPoundage are
                // positive. If GuideSetting's hasCrossBuyGuide is already true, nothing is marked.
                // For example, a page with poundage pairs (0,5), (3,2) and (4,1) marks only the
                // second equip. The third is skipped because the owner's flag is now set, and the
                // same applies to later pages.
                if ((equip.crossServerPoundage > 0) && (equip.fairShowPoundage > 0)) {
                    if (!(GuideSetting.getInstance().hasCrossBuyGuide.get()
                                || accessor.crossBuyGuideShown)
                    ) {
                        accessor.crossBuyGuideShown = true
                        equip.isShowCrossBuyPoundageGuide = true
                    }
                }
            }
        }

        override fun onFirstPageLoaded(dataList: List<Equip>, result: JSONObject) {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>?>(
                    MutableList::class.java, JSONObject::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9366
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9366
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9366)
            // Super runs first. The cache is then cleared, which drops equips from the previous
            // load, and onListLoaded runs last.
            super.onFirstPageLoaded(dataList, result)
            accessor.getListLoader().clear()
            accessor.onListLoaded(dataList, result)
        }

        override fun onPageAvailable(page: Int, dataList: List<Equip>, result: JSONObject) {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>?>(
                    Integer.TYPE, MutableList::class.java, JSONObject::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(page, dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9365
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(page, dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9365
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9365)
            super.onPageAvailable(page, dataList, result)
            // The page is added to the base cache before onPageLoaded runs, so the owner sees a
            // cache that already includes this page.
            this.accessor.getListLoader().addEquips(dataList)
            this.accessor.onPageLoaded(page, dataList, result)
        }

        fun hasData(): Boolean {
            if (thunder != null) {
                if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9367)) {
                    return ThunderUtil.drop(
                        arrayOfNulls<Any>(0),
                        null,
                        this,
                        thunder,
                        false,
                        9367
                    ) as Boolean

                }
            }
            ThunderUtil.canTrace(9367)
            // Zero items gives false; any positive count gives true.
            return getItemCount() > 0
        }

        /**
         * Inside this helper, the name thunder resolves to this companion's field and not the
         * outer class's, so the two hooks are set independently.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        /**
         * A static hook shared by all NewEquipList instances. The outer class's methods and
         * openEquipDetail check it before running their normal body.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Static, so the click lambda built in init needs no instance. It receives the
         * constructor's context rather than one taken from the holder.
         */
        private fun openEquipDetail(
            context: Context, equipHolder: NewEquipHolder, i: Int, equip: Equip
        ) {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>?>(
                    Context::class.java,
                    NewEquipHolder::class.java,
                    Integer.TYPE,
                    Equip::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(context, equipHolder, i, equip),
                        paramTypes,
                        null as Any?,
                        thunder,
                        true,
                        9381
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(context, equipHolder, i, equip),
                        paramTypes,
                        null as Any?,
                        thunder,
                        true,
                        9381
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9381)
            // The holder is marked viewed (name and price greyed) before the detail screen opens.
            equipHolder.setViewed(true)
            // Opens the detail screen with ScanAction.book as the scan action.
            EquipHelper.openEquipDetail(context, equip, ScanAction.book)
        }
    }
}
