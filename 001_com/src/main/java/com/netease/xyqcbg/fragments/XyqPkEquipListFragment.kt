/*
 * Lets the user pick one to five equipment items and opens a web comparison page for them. The
 * list comes from a static list cached in the companion object before launch; when that cache is
 * empty or null, the list instead loads the server collection list, which two toggles can narrow
 * by collect type. Each tap adds or removes an item in an ordered set, and the bind override
 * changes item styling by kind and by the five-item cap. Calls run in order: onCreate builds the
 * list config and tap listener, onViewCreated binds views and attaches the request,
 * onActivityCreated fills the list, and onDestroy clears the cache.
 */
package com.netease.xyqcbg.fragments

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.models.Equip
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.widget.FlowListView
import com.netease.xyqcbg.adapter.NewEquipAdapter
import com.netease.xyqcbg.helper.CompareHelper
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import app.darkmode.DarkModeManager
import app.collect.SimpleEquipListAdapter
import org.json.JSONObject
import params.paramMap
import tracking.ClickEvent
import java.util.LinkedHashSet

class XyqPkEquipListFragment : CbgBaseFragment() {
    //[noKindId , noKind] kindId和kind 用于记录选中列表的第一件装备的kindId和分组
    private val noKindId = -1
    private lateinit var mFlowListView: FlowListView
    private lateinit var mFlowListConfig: SimpleEquipListAdapter
    /**
     * Row position scrolled to after cached items are bound; it stays 0 when no arguments are
     * given.
     */
    private var locateIndex = 0
    private lateinit var tvPkConfirm: TextView
    /**
     * Controls both the filter bar's visibility in initView and autoLoadMore in onCreate.
     */
    private var needShowFilter = false
    /**
     * Set to the kind of the last tapped item whose kindid differed from the stored one, and reset
     * to the sentinels once the selection empties.
     */
    private var selectedKindId = noKindId
    private var selectedKind = "noKind"
    private lateinit var tvPriceDown: TextView
    private lateinit var tvPutOnSale: TextView
    /**
     * These values are sent as collect_type; 0 means neither toggle is selected.
     */
    private val priceDownType = 1
    private val defaultCollectType = 0
    private val putOnSaleType = 3 //3:上架
    /**
     * Copied to the config's loadedPage when the collection request is installed.
     */
    private var dataPage = 0
    private var loc = ""

    private lateinit var mCollectRequestConfig: CbgRequestBuilder
    /**
     * Insertion order is kept, so eid and serverid in the comparison URL follow tap order.
     */
    private val selectedEquips: MutableSet<Equip> = LinkedHashSet()
    private var collectType = defaultCollectType

    /**
     * Needs the lateinit views from initView, so onViewCreated calls it after initView. It reads
     * collectType at build time, which is 0 on first load.
     */
    private fun loadCollectList() {
        val arguments = Bundle()
        arguments.putInt("collect_type", collectType)
        arguments.putInt("goods_type", 0)
        mCollectRequestConfig = CbgRequestBuilder.newRequestFromBundle(
            product,
            "user_info.py?act=collect_list&scope=current",
            arguments
        )
        mFlowListConfig.setRequest(mCollectRequestConfig)
        mFlowListView.setConfig(mFlowListConfig)
        mFlowListConfig.setScanAction(ScanAction.recoOrderDetailList)
        mFlowListConfig.loadedPage = dataPage
    }

    private fun resetFlowList() {
        mFlowListView.reload()
    }

    /**
     * With two items (serverid 1, eid a) and (serverid 2, eid b), this sends serverid "1,2", eid
     * "a,b" and type "compare". One item gives type "choice". An empty set leaves both strings
     * empty.
     */
    private fun startPk(equips: Set<Equip>) {
        val eidBuilder = StringBuilder()
        val serverIdBuilder = StringBuilder()
        for (equip in equips) {
            serverIdBuilder.append(equip.serverid)
            eidBuilder.append(equip.eid).append(",")
            serverIdBuilder.append(",")
        }
        // The loop leaves a trailing comma after each value; removeSuffix drops only the last one.
        val eids = eidBuilder.toString().removeSuffix(",")
        val serverIds = serverIdBuilder.toString().removeSuffix(",")

        val map = paramMap {
            add("type", if (equips.size > 1) "compare" else "choice")
            add("serverid", serverIds)
            add("eid", eids)
            add("from_app_list", "1")
            add("k", "xyq_buqiang")
            // When nothing has been selected yet, this is the sentinel -1.
            add("kindid", selectedKindId.toString())
            add("from_list_loc", loc)
        }
        val urlPull = product.getNetworkClient().getHttpUrl("/activity.py")

        val url = UrlUtils.appendParams(urlPull, map)
        WebNavigator.openUrl(requireContext(), url)
    }

    /**
     * 装备选中上报
     */
    private fun reportSelect(select: Boolean, equip: Equip) {
        // The fields below are set on the object clone() returns, not on ClickEvent.pkEquipSelect
        // itself.
        val e = ClickEvent.pkEquipSelect.clone()
        e.setText(if (select) "\u52fe\u9009" else "\u53d6\u6d88")
        e.putString("game_ordersn", equip.game_ordersn)
        e.putString("kindid", equip.kindid.toString())
        e.putString("price", equip.price.toString())
        EventTracker.getInstance().track(e)
    }

    /**
     * The button is enabled only while at least one item is selected, and its text switches
     * between the two labels.
     */
    private fun updatePkButton() {
        val size = selectedEquips.size
        if (size > 0) {
            tvPkConfirm.text = "\u8fdb\u5165\u5bf9\u6bd4"
        } else {
            tvPkConfirm.text = "\u81f3\u5c11\u9009\u4e2d1\u4ef6\u7269\u54c1\u8fdb\u5165\u5bf9\u6bd4"
        }
        tvPkConfirm.isEnabled = selectedEquips.size > 0
    }

    /**
     * 收藏类型改变后刷新列表
     */
    private fun refreshCollectList() {
        // Changes the params map of the existing request in place instead of building a new
        // request, so later page loads send the new collect_type.
        val requestData: MutableMap<String, String> = mCollectRequestConfig.params
        requestData["collect_type"] = collectType.toString()
        mFlowListView.showAllLoaded()
    }

    private fun bindEquipList() {
        // A null or empty cache means network mode: the filter bar is hidden and the list reloads
        // using the request set in loadCollectList.
        if (CollectionUtils.isEmpty(cachedEquipList)) {
            findViewById<View>(R.id.ll_filter_bar).visibility = View.GONE
            resetFlowList()
        } else {
            cachedEquipList?.let { equips ->
                mFlowListConfig.replaceItems(equips)
                // post defers the scroll until the list has taken the replaced items.
                mFlowListView.post { scrollToLocateIndex() }
            }
        }
    }

    /**
     * Tapping the selected toggle returns to type 0. Tapping the other one clears both first, so
     * at most one stays selected. Example: with price-down active, tapping put-on-sale un-bolds
     * price-down, bolds put-on-sale, and sets collectType to 3.
     */
    private fun toggleSortFilter(sortType: Int, view: TextView) {
        if (view.isSelected) {
            view.isSelected = false
            view.typeface = Typeface.DEFAULT
            view.setTextColor(DarkModeManager.getAdaptiveColor(requireContext(), R.color.textColor))
            collectType = defaultCollectType
        } else {
            resetFilterViews()
            view.isSelected = true
            view.typeface = Typeface.DEFAULT_BOLD
            view.setTextColor(DarkModeManager.getAdaptiveColor(R.color.colorPrimary))
            collectType = sortType
        }
        refreshCollectList()
    }

    private fun resetFilterViews() {
        DarkModeManager
            .run {
                tvPutOnSale.setTextColor(getAdaptiveColor(requireContext(), R.color.textColor))
                tvPriceDown.setTextColor(getAdaptiveColor(requireContext(), R.color.textColor))
            }

        tvPutOnSale.typeface = Typeface.DEFAULT
        tvPriceDown.typeface = Typeface.DEFAULT
        tvPutOnSale.isSelected = false
        tvPriceDown.isSelected = false
    }

    fun initView(view: View) {
        mFlowListView = view.findViewById<FlowListView>(R.id.flow_listview)
        tvPkConfirm = view.findViewById<TextView>(R.id.tv_pk_confirm)
        view.findViewById<View>(R.id.ll_filter_bar).visibility =
            if (needShowFilter) View.VISIBLE else View.GONE
        // tvPriceDown and tvPutOnSale are looked up through the fragment, not through the view
        // argument.
        tvPriceDown = findViewById<TextView>(R.id.tv_price_down)
        tvPutOnSale = findViewById<TextView>(R.id.tv_put_on_sale)
        // Binds the config built in onCreate; loadCollectList sets it again once the request is
        // attached.
        mFlowListView.setConfig(mFlowListConfig)
        mFlowListView.setSupportRefresh(false)
        tvPkConfirm.setOnClickListener { onPkConfirmClick(it) }
        tvPutOnSale.setOnClickListener { onPutOnSaleClick(it) }
        tvPriceDown.setOnClickListener { onPriceDownClick(it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindEquipList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            locateIndex = args.getInt(KEY_LOCATE_INDEX)
            needShowFilter = args.getBoolean(KEY_NEED_SHOW_FILTER)
            dataPage = args.getInt(KEY_DATA_PAGE)
            loc = args.getString(KEY_LOC, "")
        }
        // The subclass drops parsed items via CompareHelper.filterEquips and restyles each row
        // from the current selection on every bind.
        mFlowListConfig = object : SimpleEquipListAdapter(context) {

            override fun parseItems(json: JSONObject?): List<Equip> {
                val equips = super.parseItems(json)
                return CompareHelper.filterEquips(equips)
            }

            override fun bindEquipHolder(holder: NewEquipHolder, i: Int, itemData: Equip) {
                super.bindEquipHolder(holder, i, itemData)
                holder.showSelected(true)
                holder.isSelected = selectedEquips.contains(itemData)
                // Traced cases: with no selection, or the same kind name and a kind id
                // CompareHelper knows, and fewer than 5 selected, the row gets
                // setItemColored(false) and setPriceColor(true). With 5 selected of that kind,
                // unselected rows get setItemColored(true) and selected rows get false, and both
                // get price colour true. Rows of another kind, or with an unknown kind id, get
                // setItemColored(true) and price colour false.
                if (selectedEquips.size <= 0
                    || TextUtils.equals(CompareHelper.getKindName(itemData), selectedKind)) {
                    if (CompareHelper.hasKindId(itemData.kindid.toString())) {
                        if (selectedEquips.size >= 5) {
                            holder.setItemColored(!selectedEquips.contains(itemData))
                            holder.setPriceColor(TextUtils.equals(CompareHelper.getKindName(itemData), selectedKind))
                        } else {
                            holder.setItemColored(false)
                            holder.setPriceColor(true)
                        }
                    } else {
                        holder.setItemColored(true)
                        holder.setPriceColor(false)
                    }
                } else {
                    holder.setItemColored(true)
                    holder.setPriceColor(false)
                }
                holder.setSummary(itemData.desc_sumup_short)
            }
        }
        // The cast assumes the config's adapter is a NewEquipAdapter; showSelect is turned on in
        // its view options.
        val recoOption = (mFlowListConfig.getAdapter2() as NewEquipAdapter).viewOptions
        recoOption.showSelect = true
        // Pages load automatically only in filter mode.
        mFlowListConfig.autoLoadMore = needShowFilter
        mFlowListConfig.setListener { holder, i, equip ->
            if (!holder.isSelected && selectedEquips.size >= 5) {
                ToastUtils.showCenterToast(context, "\u6700\u591a\u540c\u65f6\u5bf9\u6bd45\u4ef6\u5546\u54c1")
                return@setListener
            }
            holder.isSelected = !holder.isSelected
            reportSelect(holder.isSelected, equip!!)
            if (holder.isSelected) {
                selectedEquips.add(equip)
            } else {
                selectedEquips.remove(equip)
            }
            updatePkButton()
            // These are the transitions that change how bindItem greys items: a new kind picked,
            // the selection emptied, or the cap reached or left. Each calls showLoadFailed on the
            // list.
            if (selectedKindId != equip.kindid){
                selectedKindId = equip.kindid
                selectedKind = CompareHelper.getKindName(equip)
                mFlowListView.showLoadFailed()
            }else if (selectedEquips.size == 0){
                selectedKindId = noKindId
                selectedKind = "noKind"
                mFlowListView.showLoadFailed()
            }else if (selectedEquips.size == 5 || (!holder.isSelected && selectedEquips.size == 4)){
                mFlowListView.showLoadFailed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_xyq_pk_equip_list, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache is a companion field, so it outlives this instance. Clearing it stops a later
        // launch from showing this list.
        cachedEquipList = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("\u88c5\u5907\u9009\u62e9")
        setDisplayHomeAsUpEnabled(true)
        initView(view)
        loadCollectList()
    }

    private fun onPkConfirmClick(view: View) {
        EventTracker.getInstance().trackEvent(view, ClickEvent.pkConfirm)
        startPk(selectedEquips)
    }

    private fun onPutOnSaleClick(view: View) {
        toggleSortFilter(putOnSaleType, tvPutOnSale)
    }

    private fun onPriceDownClick(view: View) {
        toggleSortFilter(priceDownType, tvPriceDown)
    }

    private fun scrollToLocateIndex() {
        mFlowListView.listView.smoothScrollToPosition(locateIndex)
    }

    companion object {
        private const val KEY_LOCATE_INDEX = "key_locate_index"
        private const val KEY_NEED_SHOW_FILTER = "key_need_show_filter"
        private const val KEY_DATA_PAGE = "key_data_page"
        /**
         * Holds the list between buildArguments and bindEquipList instead of putting it into the
         * Bundle.
         */
        private var cachedEquipList: List<Equip>? = null
        private const val KEY_LOC = "key_loc"

        /**
         * Besides building the Bundle, this overwrites the shared cache with the given list, minus
         * items flagged is_weijianding.
         */
        private fun buildArguments(
            equipList: List<Equip>,
            locateIndex: Int,
            needShowFilter: Boolean,
            pageNum: Int,
            loc: String
        ): Bundle {
            val args = Bundle()
            args.putInt(KEY_LOCATE_INDEX, locateIndex)
            args.putBoolean(KEY_NEED_SHOW_FILTER, needShowFilter)
            args.putInt(KEY_DATA_PAGE, pageNum)
            args.putString(KEY_LOC, loc)
            cachedEquips = equipList

            // 未鉴定的装备不参与对比
            cachedEquips = cachedEquips?.filter { !it.is_weijianding }
            return args
        }

        var cachedEquips: List<Equip>?
            get() = cachedEquipList
            set(equips) {
                cachedEquipList = equips
            }

        /**
         * Opens without the filter bar, with page 0.
         */
        fun start(
            activity: Activity,
            type: Int,
            equipList: List<Equip>,
            loc: String
        ) {
            startWithOptions(activity, type, equipList, false, 0, loc)
        }

        fun startWithOptions(
            activity: Activity,
            type: Int,
            equipList: List<Equip>,
            needShowFilter: Boolean,
            pageNum: Int,
            loc: String
        ) {
            // The value passed as type is stored under KEY_LOCATE_INDEX.
            ContainerActivity.showFragment(
                activity,
                XyqPkEquipListFragment::class.java,
                buildArguments(equipList, type, needShowFilter, pageNum, loc)
            )
            // Passing 0 for both animations turns off the screen transition animation.
            activity.overridePendingTransition(0, 0)
        }
    }
}
