/*
 * Shows subscription search results in a paged list that fetches its own pages over HTTP instead
 * of handing the helper a prebuilt request. SubscribeListHelper drives paging. Its loadPage calls
 * the owner's private loadPage, which merges a page number with the extra params and calls the
 * subscription search URL. The request callback tells the helper when loading begins and finishes
 * and passes it each parsed page. From there, pages flow back through the helper into the base
 * cache and the owner's page callbacks. Rows are SubscribeEquipViewHolder instances, and a click
 * opens EquipInfoActivity.
 */
package app.equip.list

import android.content.Context
import android.view.ViewGroup
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.adapter.EquipAdapter
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.SubscribeApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.subscribe.SubscribeEquipViewHolder
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.widget.FlowListHelper
import com.netease.cbgbase.widget.FlowListView
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONObject

open class SubscribeEquipList(
    context: Context,
    productFactory: ProductFactory,
    flowListView: FlowListView
) : BaseEquipList(context, productFactory, flowListView) {
    private val adapter: SubscribeAdapter
    private val listHelper: SubscribeListHelper

    /**
     * The adapter is created first and then attached to the helper. Every row it builds carries an
     * ItemClickListener bound to this constructor's context.
     */
    init {
        val subscribeAdapter = SubscribeAdapter(context, ItemClickListener(context))
        this.adapter = subscribeAdapter
        val subscribeListHelper = SubscribeListHelper(context, this)
        this.listHelper = subscribeListHelper
        subscribeListHelper.setAdapter(subscribeAdapter)
    }

    override fun getAdapter(): ListBaseAdapter<Equip> {
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9370)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 9370) as ListBaseAdapter<Equip>

            }
        }
        ThunderUtil.canTrace(9370)
        // getAdapter and getListHelper return two separate objects built in init, linked only
        // through setAdapter.
        return this.adapter
    }

    override fun getListHelper(): FlowListHelper.FlowListAdapterHelper<Equip> {
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9371)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 9371) as FlowListHelper.FlowListAdapterHelper<Equip>

            }
        }
        ThunderUtil.canTrace(9371)
        return this.listHelper
    }

    /**
     * Empty, so the pull, load-more and refresh toggles have no effect on this list.
     */
    override fun setPullEnabled(enabled: Boolean) {
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
    }

    override fun setRefreshEnabled(enabled: Boolean) {
    }

    /**
     * Throws if reached. SubscribeListHelper calls onPageLoaded for every available page and
     * onListLoaded for the first, so a subclass that loads data must override both methods.
     */
    override fun onPageLoaded(page: Int, dataList: List<Equip>, result: JSONObject) {
        throw AbstractMethodError()
    }

    override fun onListLoaded(dataList: List<Equip>, result: JSONObject) {
        throw AbstractMethodError()
    }

    private fun loadPage(page: Int) {
        if (thunder != null) {
            val paramTypes =
                arrayOf<Class<*>?>(Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(page), paramTypes, this, thunder, false, 9369)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(page), paramTypes, this, thunder, false, 9369)
                return
            }
        }
        ThunderUtil.canTrace(9369)
        // A fresh map is built for each call. The page number goes in first and the extra params
        // are copied over it, so an extra param named page replaces it. For example, page 3 with
        // extras {a=1} sends {page=3, a=1}, while extras {page=7} send page 7.
        val params = HashMap<String, String?>()
        params["page"] = page.toString() + ""
        val extraParams = getExtraParams()
        if (extraParams != null) {
            params.putAll(extraParams)
        }
        // Uses the same subscription search URL that NewEquipList passes to CbgRequestBuilder, but
        // requests it here through the product factory's network client.
        val networkClient = getProductFactory().getNetworkClient()
        val searchBySubscriptionUrl =
            SubscribeApi.getSearchBySubscriptionUrl(
                getProductFactory()
            )
        val context = getContext()
        val callback = object : BaseHttpCallback(
            context
        ) {
            // This field shadows the outer class's thunder. The hook checks in these three
            // callbacks therefore read this private field, not SubscribeEquipList.thunder.
            private var thunder: Thunder? = null

            override fun onFinish() {
                if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9373)) {
                    ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 9373)
                    return
                }
                ThunderUtil.canTrace(9373)
                super.onFinish()
                // Super runs before the helper is told to finish, pairing with beginLoading in
                // onStart.
                listHelper.finish()
            }

            override fun onStart() {
                if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9372)) {
                    ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 9372)
                    return
                }
                ThunderUtil.canTrace(9372)
                super.onStart()
                // The helper's beginLoading is called only after super.onStart has run.
                listHelper.beginLoading()
            }

            override fun onSuccess(result: JSONObject) {
                if (thunder != null) {
                    val paramTypes = arrayOf<Class<*>?>(JSONObject::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(result), paramTypes, this, thunder, false, 9374)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(result), paramTypes, this, thunder, false, 9374)
                        return
                    }
                }
                ThunderUtil.canTrace(9374)
                // The parsed list goes to the helper together with the raw result, so the helper
                // also receives the full JSON.
                val list = Equip.parseListFromRequest(result)
                listHelper.onPageLoaded(list, result)
            }
        }
        networkClient.getApi(searchBySubscriptionUrl, params, callback)
    }

    /**
     * Replaces EquipAdapter's row creation so that every row is a SubscribeEquipViewHolder wired
     * to the one click listener passed in. viewType does not change which holder is built.
     */
    private class SubscribeAdapter(
        context: Context,
        private val itemClickListener: SubscribeEquipViewHolder.OnItemClickListener
    ) : EquipAdapter(context, true) {
        override fun createViewHolder(viewType: Int, viewGroup: ViewGroup): BaseEquipViewHolder {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>?>(
                    Integer.TYPE, ViewGroup::class.java
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(viewType, viewGroup), paramTypes, this, thunder, false,
                        9368
                    )
                ) {
                    return ThunderUtil.drop(arrayOf<Any?>(viewType, viewGroup), paramTypes, this, thunder,
                        false, 9368
                    ) as BaseEquipViewHolder
                }
            }
            ThunderUtil.canTrace(9368)
            val viewHolderWithScanAction =
                SubscribeEquipViewHolder.Companion.createViewHolder(
                    getContext(),
                    viewGroup
                )
            viewHolderWithScanAction.setItemClickListener(this.itemClickListener)
            return viewHolderWithScanAction
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Holds the context given at construction. The nullable equip is passed to showEquip
     * unchanged, with ScanAction.book as the scan action.
     */
    class ItemClickListener(private val context: Context) :
        SubscribeEquipViewHolder.OnItemClickListener {
        override fun onItemClick(equip: Equip?) {
            if (thunder != null) {
                val paramTypes =
                    arrayOf<Class<*>?>(
                        Equip::class.java
                    )
                if (ThunderUtil.canDrop(arrayOf<Any?>(equip), paramTypes, this, thunder, false, 9363)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(equip), paramTypes, this, thunder, false, 9363)
                    return
                }
            }
            ThunderUtil.canTrace(9363)
            EquipInfoActivity.showEquip(this.context, equip, ScanAction.book)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * A plain FlowListAdapterHelper whose page loads are sent back to the owning list. The owner
     * reference is how it reaches the private loadPage, the base cache and the page callbacks.
     */
    class SubscribeListHelper(context: Context, accessor: SubscribeEquipList) :
        FlowListHelper.FlowListAdapterHelper<Equip>(context) {
        private val accessor: SubscribeEquipList

        init {
            this.accessor = accessor
        }

        override fun loadPage(page: Int) {
            if (thunder != null) {
                val paramTypes =
                    arrayOf<Class<*>?>(
                        Integer.TYPE
                    )
                if (ThunderUtil.canDrop(arrayOf<Any?>(page), paramTypes, this, thunder, false, 9359)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(page), paramTypes, this, thunder, false, 9359)
                    return
                }
            }
            ThunderUtil.canTrace(9359)
            // Nested classes can call the owner's private loadPage, which builds and sends the
            // request for this page.
            this.accessor.loadPage(page)
        }

        fun hasData(): Boolean {
            if (thunder != null) {
                if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9362)) {
                    return ThunderUtil.drop(
                        arrayOfNulls<Any>(0),
                        null,
                        this,
                        thunder,
                        false,
                        9362
                    ) as Boolean

                }
            }
            ThunderUtil.canTrace(9362)
            // Counts the items this helper holds. Zero gives false, and one or more gives true.
            return getItemCount() > 0
        }

        override fun onFirstPageLoaded(dataList: List<Equip>, result: JSONObject) {
            if (thunder != null) {
                val paramTypes =
                    arrayOf<Class<*>?>(
                        MutableList::class.java, JSONObject::class.java
                    )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9361
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9361
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9361)
            // Super runs first. The cache is then cleared so equips from a previous load do not
            // linger, and onListLoaded runs last.
            super.onFirstPageLoaded(dataList, result)
            this.accessor.getListLoader().clear()
            this.accessor.onListLoaded(dataList, result)
        }

        override fun onPageAvailable(page: Int, dataList: List<Equip>, result: JSONObject) {
            if (thunder != null) {
                val paramTypes =
                    arrayOf<Class<*>?>(
                        Integer.TYPE, MutableList::class.java, JSONObject::class.java
                    )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(page, dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9360
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(page, dataList, result),
                        paramTypes,
                        this,
                        thunder,
                        false,
                        9360
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9360)
            super.onPageAvailable(page, dataList, result)
            // The page enters the base cache before onPageLoaded runs.
            this.accessor.getListLoader().addEquips(dataList)
            this.accessor.onPageLoaded(page, dataList, result)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        /**
         * A static hook checked by the outer class's methods, including loadPage. The nested
         * classes and the request callback read their own thunder fields instead.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
