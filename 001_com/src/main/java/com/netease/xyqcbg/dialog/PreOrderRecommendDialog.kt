/*
 * Shows a selectable list of recommended equips tied to an existing order, lets the user narrow it
 * with filter conditions, and batch-adds the picked equips as orders. onCreate sets the layout,
 * wires the views in initViews, then loadRecommendations builds a request from searchConfig. When
 * the first page arrives, applyFilterConfig builds filter-bar conditions from searchConfig, and
 * each condition change rewrites searchConfig and reloads. selectedEquips holds the current picks
 * and drives the confirm label; onConfirmClick sends them, and RecommendCallback hands the parsed
 * orders to resultCallback and dismisses the dialog on both success and error.
 */
package com.netease.xyqcbg.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import account.login.BroadcastSender
import account.login.SearchFilterBar
import app.collect.SimpleEquipListAdapter
import com.netease.cbg.R
import com.netease.cbg.common.ConditionCallbacks
import com.netease.cbg.common.ProductContext
import com.netease.cbg.condition.BaseCondition
import com.netease.cbg.http.cbgapi.OrderApi
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.widget.FlowListView
import com.netease.xyqcbg.common.OrderCache
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.viewholders.NewEquipHolder
import com.netease.xyqcbg.widget.FilterView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("JSONGetValueError")
class PreOrderRecommendDialog(
    private val ctx: Context,
    private val originOrder: Order,
    private val searchName: String,
    originSearchConfig: JSONObject,
    private val extRequestParams: HashMap<String, String>,
    private val productFactory: ProductContext
) : BaseDialog(ctx) {

    private lateinit var mXyqFilterBarHelper: SearchFilterBar
    private lateinit var mFlowListView: FlowListView
    private lateinit var mBtnConfirm: TextView
    private lateinit var mFilterView: FilterView
    private lateinit var mFlowListViewConfig: SimpleEquipListAdapter
    /**
     * Current picks, kept across list reloads; duplicates collapse through Equip equality, so the
     * count on the confirm button counts distinct equips.
     */
    private val selectedEquips = hashSetOf<Equip>()
    /**
     * Parsed from the string form, so edits from init and from condition changes stay off the
     * caller's originSearchConfig.
     */
    private val searchConfig = JSONObject(originSearchConfig.toString())

    /**
     * Receives the created orders and the response's _request_id; when null, the result is
     * dropped.
     */
    var resultCallback: ((List<Order>, String?) -> Unit)? = null

    init {
        // 数组类型的值转为逗号分隔的字符串
        val it = searchConfig.keys()
        while (it.hasNext()) {
            val key = it.next()
            val value = searchConfig.get(key)
            if (value is JSONArray) {
                val sb = StringBuilder()
                val array = value
                for (i in 0 until array.length()) {
                    sb.append(array.get(i))
                    if (i != array.length() - 1) {
                        sb.append(",")
                    }
                }
                // For example, a value of [1,2,3] becomes "1,2,3", and an empty array becomes an
                // empty string; non-array values are left as they are.
                searchConfig.put(key, sb.toString())
            }
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tv_title).text = "添加$searchName"

        mBtnConfirm = findViewById(R.id.btn_confirm)
        mFlowListView = findViewById(R.id.flow_listview_equip)
        mFilterView = findViewById(R.id.filterview)

        // Every row shows a check mark, and its state comes from selectedEquips, so reused rows
        // show the right selection after scrolling or reloading.
        mFlowListViewConfig = object : SimpleEquipListAdapter(context) {
            override fun bindEquipHolder(holder: NewEquipHolder, i: Int, equip: Equip) {
                super.bindEquipHolder(holder, i, equip)
                holder.showSelected(true)
                holder.checkView.isSelected = selectedEquips.contains(equip)
            }

            override fun onFirstPageLoaded(list: MutableList<Equip>?, result: JSONObject) {
                super.onFirstPageLoaded(list, result)
                // The filter bar is built only after the server reports the search type in the
                // first page's result.
                applyFilterConfig(result)
            }
        }.apply {
            setListener { viewHolder, _, equip ->
                toggleEquipSelection(viewHolder, equip)
            }
        }

        mXyqFilterBarHelper = SearchFilterBar(findViewById(R.id.layout_filter_bar), productFactory).apply {
            enableForceVisible()
            conditionListener = object : ConditionCallbacks.ConditionListener {
                override fun onConditionChanged(condition: BaseCondition) {
                    // The condition's keys are removed first, so a cleared condition leaves none
                    // of its old parameters behind; only its own keys are copied back, and only
                    // when its args are non-empty.
                    condition.argKeys.forEach { searchConfig.remove(it) }
                    val args = condition.args
                    if (!JsonBundleUtils.isEmptyJson(args)) {
                        condition.argKeys.forEach { searchConfig.put(it, args!!.opt(it)) }
                    }
                    loadRecommendations()
                }
            }
        }

        mFlowListView.apply {
            setConfig(mFlowListViewConfig)
        }

        mFilterView.init(productFactory)
        mBtnConfirm.setOnClickListener {
            onConfirmClick()
        }
        // Sets the starting label with no count, since nothing is selected yet.
        updateConfirmButton()
    }

    private fun loadRecommendations() {
        val params = LinkedHashMap<String, String>()
        // This is put first, so a searchConfig key with the same name replaces it.
        params["list_item_v"] = "v1"
        val keys = searchConfig.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Every value is sent as a string; the init step has already flattened arrays into
            // comma lists.
            val value = searchConfig.optString(key)
            params.put(key, value)
        }
        mFlowListViewConfig.setRequest(
            CbgRequestBuilder(productFactory, "recommend.py?act=recommd_by_role", params).apply { setEncrypted(true) }
        )
        mFlowListView.showAllLoaded()
    }

    private fun applyFilterConfig(result: JSONObject) {
        val filterType = result.optString("advance_search_type")
        mFilterView.setFilterConfig(filterType)

        // The labels come from the product's default filter and are looked up by the type the
        // server returned; a null or empty list hides the bar.
        val filterTokens = productFactory.defaultFilter.shortFilterLabels.get(filterType)
        if (filterTokens != null && filterTokens.isNotEmpty()) {
            mXyqFilterBarHelper.setBarVisibility(View.VISIBLE)

            val allConditions = ArrayList<BaseCondition>()
            val filterConditions = mFilterView.filterConditions
            // Conditions are added in label order, and one is added for each FilterView condition
            // whose label matches a token.
            for (token in filterTokens) {
                for (j in filterConditions) {
                    if (token == j.label) {
                        try {
                            val condition = productFactory.conditionFactory.createCondition(context, j.jsonConfig)
                            if (condition != null) {
                                condition.setViewType(3)
                                // The condition gets searchConfig as its args, so it opens showing
                                // the current search values.
                                condition.args = searchConfig
                                allConditions.add(condition)
                            }
                        } catch (e: JSONException) {
                            // A condition with a bad config is reported and skipped, and the
                            // remaining ones are still shown.
                            CrashReportManager.reportException(e)
                        }
                    }
                }
            }
            mXyqFilterBarHelper.setConditions(filterTokens, allConditions)
            mXyqFilterBarHelper.setOnlyServerVisible(false)
        } else {
            mXyqFilterBarHelper.setBarVisibility(View.GONE)
        }
    }

    private fun updateConfirmButton() {
        val count = selectedEquips.size
        mBtnConfirm.text = "确定添加"
        // For example, two picks read "确定添加(2)", and zero picks read "确定添加" alone.
        if (count > 0) mBtnConfirm.append("($count)")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pre_order_recommend)

        // 宽度铺满，高度自适应
        window?.apply {
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setAttributes(attributes)
        }

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // Must run before loadRecommendations, which uses the lateinit adapter and list view set
        // up here.
        initViews()
        loadRecommendations()
    }

    /**
     * Handles the batch-add response; on an error, the base class handles it first and then the
     * dialog closes.
     */
    class RecommendCallback(
        private val dialog: PreOrderRecommendDialog,
        context: Context
    ) : BaseHttpCallback(context, true) {

        override fun onError(errorInfo: ApiResponse) {
            super.onError(errorInfo)
            dialog.dismiss()
        }

        override fun onSuccess(jsonObject: JSONObject) {
            BroadcastSender.notifyWithoutBundle(context)
            // Refreshes the shop cart so the new orders appear there; the dialog's context is cast
            // to Activity for this call.
            OrderCache.getInstance().loadShopCart(dialog.productFactory, dialog.ctx as Activity, true)

            try {
                // If parsing or the callback throws, a toast is shown and the error reported, the
                // callback gets no orders, and the dialog still closes below.
                val orders = Order.parseList(jsonObject.optJSONArray("orders"))
                dialog.resultCallback?.invoke(
                    orders,
                    jsonObject.optString("_request_id")
                )
            } catch (e: Exception) {
                ToastUtils.showToastText(context, "订单信息错误")
                CrashReportManager.reportException(e)
            }

            dialog.dismiss()
        }
    }

    private fun onConfirmClick() {
        // With nothing selected, confirming just closes the dialog and sends no request.
        if (selectedEquips.isEmpty()) {
            dismiss()
            return
        }

        val params = hashMapOf<String, String>().apply {
            // The source order's id and the preview-cache flag are sent only when the order has an
            // eidOrSn.
            originOrder.eidOrSn?.let {
                put("source_game_ordersn", it)
                put("cache_for_preview_order", "1")
            }
            // Put last, so extRequestParams replace any key of the same name set above.
            putAll(extRequestParams)
        }
        OrderApi.xyqBatchAddOrders(
            productFactory,
            selectedEquips.toList(),
            "order_shelf",
            params,
            RecommendCallback(this, ctx)
        )
    }

    private fun toggleEquipSelection(viewHolder: NewEquipHolder, equip: Equip) {
        // Branches on the row holder's selected state rather than on set membership, and updates
        // both together so they stay in step.
        if (viewHolder.isSelected) {
            selectedEquips.remove(equip)
            viewHolder.isSelected = false
        } else {
            selectedEquips.add(equip)
            viewHolder.isSelected = true
        }
        updateConfirmButton()
    }
}
