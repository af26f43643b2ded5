/*
 * Shows a server list on a single screen, with an alphabet index and an optional "all servers"
 * entry whose serverid is 0, and supports both single and multi-select. The host sets serverList,
 * selectedServers and selectListener before onCreate; loadData then sorts the list, reads
 * cross-server activity data and builds the models list. The adapter is given that same models
 * list, so rebuildModels refills it in place. Selection changes flow from the adapter callbacks
 * into selectedServers and selectedCount, and are then reported to AreaServerSelectActivity.
 */
package com.netease.cbg.fragment

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.darkmode.DarkModeManager
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.AreaServerSelectActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.FragmentServerListBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.models.Server
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.widget.AlphabetView
import com.netease.cbgbase.widget.rv.LinearLayoutManagerWithScrollTop

class ServerFragment : CbgBaseFragment() {
    companion object {
        fun newInstance(
            list: ArrayList<Server>? = null,
            selectServers: ArrayList<Server>? = null
        ): ServerFragment {
            // If either list is null, the fragment gets no arguments bundle at all. Empty lists
            // are left out of the bundle instead of being stored as empty entries.
            var serverFragment: ServerFragment? = null
            if (list == null || selectServers == null) {
                serverFragment = ServerFragment()
            } else {
                serverFragment = ServerFragment()
                val bundle = Bundle()
                if (list.isNotEmpty()) {
                    bundle.putParcelableArrayList("server_list", list)
                }
                if (selectServers.isNotEmpty()) {
                    bundle.putParcelableArrayList("select_server_list", selectServers)
                }
                serverFragment.arguments = bundle
            }
            return serverFragment
        }
    }

    lateinit var mBinding: FragmentServerListBinding
    var serverList: ArrayList<Server>? = null
    private lateinit var letterList: ArrayList<String>
    var selectedServers: ArrayList<Server>? = null
    private var selectedCount = 0
    private var adapter: ServerAdapter? = null
    var selectListener: AreaServerSelectActivity.SelectionCallback? = null
    private var pendingSelectAll = false
    private var refreshPending = false
    // 2 is the multi-select mode
    private var mode = 1
    /**
     * The lazy value is read once, on the first call to updateSelectedCount during onCreate. The
     * listener must already be set by then, and later changes to selectListener have no effect on
     * it.
     */
    private val isServerNotLimitExclusiveWithSelectedServers by lazy {
        selectListener?.isAutoSelectAll ?: false
    }
    /**
     * Filled only in loadData, when the cached activity data matches the configured ad.
     * rebuildModels flags the models whose serverid appears here.
     */
    private val crossActivityServerIds = ArrayList<Int>()
    private var crossActivityIcon = ""
    /**
     * This is the same list instance the adapter was built with. It must be refilled with
     * clear/addAll rather than reassigned, or the adapter would keep showing the old rows.
     */
    private val models = ArrayList<ServerUiModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentServerListBinding.inflate(LayoutInflater.from(context))
        // When there is nothing to show, initView is skipped, so adapter stays null. Later adapter
        // calls then do nothing because they go through safe calls.
        if (serverList == null || serverList!!.isEmpty()) {
            ToastUtils.showToastText(context, "")
        } else {
            initView()
        }
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        refreshIfChanged()
    }

    /**
     * Only indexer models carry firstLetter, so this finds the first row of a letter group. It
     * returns -1 when no row has that letter.
     */
    private fun indexOfLetter(string: String): Int {
        return models.indexOfFirst { model: ServerUiModel -> model.firstLetter == string }
    }

    /**
     * Applies only in multi-select mode, and only when the select-all row heads the list. Example:
     * with the select-all row plus 4 servers (size 5), a selectedCount of 4 ticks the select-all
     * row and puts it at the front of selectedServers. A count that drops to 3 unticks it and
     * removes it again. The list is only edited when it is non-empty and its head shows the
     * opposite state.
     */
    private fun updateSelectAllItem() {
        if (hasSelectAllItem() && !isServerNotLimitExclusiveWithSelectedServers) {
            if (mode != 2) {
                return
            }
            if (selectedCount == models.size - 1 && !models[0].isSelected) {
                models[0].isSelected = true
                adapter?.notifyItemChanged(0)
                if (selectedServers != null && selectedServers!!.isNotEmpty()) {
                    if (selectedServers!![0].serverid != 0) {
                        selectedServers?.add(0, models[0])
                    }
                }
            } else if (selectedCount < models.size - 1 && models[0].isSelected) {
                models[0].isSelected = false
                adapter?.notifyItemChanged(0)
                if (selectedServers != null && selectedServers!!.isNotEmpty()) {
                    if (selectedServers!![0].serverid == 0) {
                        selectedServers!!.remove(models[0])
                    }
                }
            }
        }
    }

    /**
     * 当传递进来的selectedServers中有全服选项时，selectedCount不应该包含这个条目
     */
    private fun updateSelectedCount() {
        // Example: selectedServers holding [select-all, A, B] gives a selectedCount of 2.
        selectedCount = if (selectedServers == null) 0 else selectedServers!!.size
        if (hasSelectAllItem() && !isServerNotLimitExclusiveWithSelectedServers) {
            if (selectedCount > 0) {
                selectedServers?.let { servers ->
                    for (server in servers) {
                        if (server.serverid == 0) {
                            selectedCount--
                        }
                    }
                }
            }
        }
    }

    private fun rebuildModels() {
        updateSelectedCount()
        serverList
            ?.map { server: Server ->
                ServerUiModel(server).apply {
                    // Marks the model when its serverid is one of the ids collected in loadData;
                    // only those models receive the activity icon.
                    this.haveCrossActivity =
                        crossActivityServerIds.find { it == this.serverid } != null
                    if (this.haveCrossActivity) {
                        this.crossActivityIcon = this@ServerFragment.crossActivityIcon
                    }
                    selectedServers?.let { servers ->
                        for (selectedServer in servers) {
                            // The loop stops at the first entry matching on both serverid and
                            // server_name, so the flag is true if any selected entry matches.
                            this.isSelected =
                                selectedServer.serverid == this.serverid && selectedServer.server_name == this.server_name
                            if (this.isSelected) break
                        }
                    }
                }
            }
            ?.let { serverList ->
                var lastLetter: String? = null
                // This relies on the list being sorted by pinyin in loadData, so each initial
                // letter forms one run. Example: pinyins anhui, aomen, beijing give letters A and
                // B, and the first and third models become indexers. Models with no pinyin keep
                // their default indexer fields.
                serverList.forEach { model ->
                    model.pinyin?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.uppercase()?.run {
                        if (lastLetter != this) {
                            letterList.add(this)
                            lastLetter = this
                            model.isIndexer = true
                            model.firstLetter = this
                        } else {
                            model.isIndexer = false
                        }
                    }
                }
                models.clear()
                models.addAll(serverList)
                // During onCreate the adapter is still null, so this only updates the model;
                // initView later repeats the call once the adapter is attached.
                updateSelectAllItem()
            }
    }

    private fun initView() {
        // letterList gathers one entry per pinyin initial in rebuildModels. If it is empty, the
        // index bar is hidden but still takes up its space.
        if (letterList.isNotEmpty()) {
            mBinding.alphabetView.alphabet = letterList.toTypedArray()
            mBinding.alphabetView.visibility = View.VISIBLE
            context?.run {
                with(mBinding.alphabetView) {
                    mBinding.alphabetView.setAlphabetColor(
                        DarkModeManager.getAdaptiveColor(this@run, R.color.textColor2))
                    setTypeface(Typeface.DEFAULT)
                }
            }
            mBinding.alphabetView.setOnAlphabetTouchedListener(object : AlphabetView.OnAlphabetTouchedListener {
                override fun onAlphabetTouched(touchedAlphabet: String) {
                    val index = indexOfLetter(touchedAlphabet)
                    if (index >= 0) {
                        mBinding.recyclerView.smoothScrollToPosition(index)
                    }
                }

                override fun traceDownTouchEvent() {
                    EventTracker.getInstance().track(ClickEvent.ALPHABET_TOUCH_DOWN)
                }
            })
        } else {
            mBinding.alphabetView.visibility = View.INVISIBLE
        }
        val adapter = ServerAdapter(context, models, selectListener, null).apply {
            this.setListener(object : ServerAdapter.ServerSelectListener {
                override fun onServerClick(serverModel: ServerUiModel) {
                    val serverList = serverList
                    // Single-select path: the activity chooses this server and finishes, after a
                    // confirm dialog when the model is a tingji server and the intent provides a
                    // non-empty tip.
                    if (serverList == null || !serverList.isNotEmpty()) return
                    activity?.let { activity ->
                        if (activity is AreaServerSelectActivity) {
                            val tipStr =
                                activity.getIntent().getStringExtra("key_select_tingji_server_tip")
                            if (serverModel.is_tingji_server && !tipStr.isNullOrEmpty()) {
                                DialogHelper.showConfirmDialog(
                                    activity, tipStr, "", DialogInterface.OnClickListener {
                                        _: DialogInterface?, _: Int ->
                                        activity.selectServerAndFinish(serverModel)
                                    })
                            } else {
                                activity.selectServerAndFinish(serverModel)
                            }
                        }
                    }
                }

                override fun onServerSelectChanged(serverModel: ServerUiModel) {
                    // In auto-select-all mode, the select-all row and the individual servers
                    // exclude each other. Picking the serverid-0 row replaces every selection with
                    // it, while picking a single server first drops a select-all entry from the
                    // head of the list.
                    if (selectListener?.isAutoSelectAll == true) {
                        if (serverModel.serverid == 0) {
                            selectedServers?.clear()
                            selectedServers?.add(serverModel)
                        } else if (serverModel.isSelected){
                            selectedServers?.let {
                                if (it.isNotEmpty() && it[0].serverid == 0){
                                    it.removeAt(0)
                                }
                                it.add(serverModel)
                            }
                        }else{
                            selectedServers?.remove(serverModel)
                        }
                    }else{
                        // Otherwise, toggling the select-all row clears the selection. If the row
                        // was ticked, every model is then added, including that row itself.
                        if (serverModel.serverid == 0) {
                            selectedServers?.clear()
                            if (serverModel.isSelected) {
                                selectedServers?.addAll(models)
                            }
                        } else if (serverModel.isSelected) {
                            selectedServers?.add(serverModel)
                        } else {
                            selectedServers?.remove(serverModel)
                        }
                    }
                    // The count has to be refreshed before updateSelectAllItem, because that
                    // method decides from selectedCount whether to tick or untick the select-all
                    // row.
                    updateSelectedCount()
                    updateSelectAllItem()
                    activity?.let { activity ->
                        if (activity is AreaServerSelectActivity) {
                            activity.onServerSelected(
                                serverModel, serverModel.isSelected, selectedCount
                            )
                        }
                    }
                    // pendingSelectAll records the last state reported, so onPageChanged fires
                    // only when the select-all row actually flips. A null listener does not
                    // compare equal to false, so it takes the else branch, which reports whether
                    // every row is selected.
                    if (hasSelectAllItem() && selectListener?.isAutoSelectAll == false) {
                        if (pendingSelectAll != models[0].isSelected) {
                            pendingSelectAll = models[0].isSelected
                            activity?.let { activity ->
                                if (activity is AreaServerSelectActivity) {
                                    activity.onPageChanged(models[0].isSelected)
                                }
                            }
                        }
                    } else {
                        activity?.let { activity ->
                            if (activity is AreaServerSelectActivity) {
                                activity.onPageChanged(selectedCount == models.size)
                            }
                        }
                    }
                }
            })
        }
        // The mode is fixed when the view is built, so setMode has to be called before
        // onCreateView to take effect.
        adapter.setMultiSelect(mode == 2)
        mBinding.recyclerView.layoutManager = LinearLayoutManagerWithScrollTop(context)
        mBinding.recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
        this.adapter = adapter
        // This is run again now that the adapter exists, so that notifyItemChanged(0) reaches the
        // list.
        updateSelectAllItem()
    }


    private fun hasSelectAllItem(): Boolean {
        return models.isNotEmpty() && models[0].serverid == 0
    }

    private fun loadData() {
        letterList = ArrayList()
        // Sorting is needed for the letter grouping in rebuildModels; a list of zero or one item
        // is left as it is.
        if (serverList != null && serverList!!.size > 1) {
            serverList!!.sortWith(compareBy { it.pinyin })
        }
        product?.let { cbgProduct ->
            val serverInfo = cbgProduct.cacheSource.getCrossBuyPdgActivityData()
            val adInfo = cbgProduct.configLoader.getCrossServerDiscountAd()
            if (adInfo != null && serverInfo != null) {
                val adActivitySn = adInfo.extraConfig.getString("activity_sn")
                val adIcon = adInfo.extraConfig.getString("activity_icon")
                val crossActivityType = serverInfo.optString("cross_buy_activity_type")
                val list = serverInfo.optJSONArray("serverid_list")
                // Server ids and the icon are recorded only when the activity type equals the ad's
                // activity_sn and the icon and the id array are both present.
                if (TextUtils.equals(crossActivityType, adActivitySn) && adIcon != null && list != null) {
                    crossActivityIcon = adIcon
                    for (i in 0 until list.length()) {
                        crossActivityServerIds.add(list.get(i) as Int)
                    }
                }
            }
        }
        rebuildModels()
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setEmptyListener(observer: AreaServerSelectActivity.ServerSelectObserver?) {

    }

    /**
     * Setting this makes the next refreshIfChanged rebuild even if the selected count has not
     * changed.
     */
    fun setRefreshPending(refreshPending: Boolean) {
        this.refreshPending = refreshPending
    }

    /**
     * This runs on every resume. Only a change in count is detected, so swapping one selected
     * server for another with the same count needs setRefreshPending(true) to force a rebuild.
     */
    fun refreshIfChanged() {
        if (selectedServers == null) {
            return
        }
        val previousCount = selectedCount
        updateSelectedCount()
        val countChanged = selectedCount != previousCount
        if (refreshPending || countChanged) {
            refreshPending = false
            rebuildModels()
            adapter?.notifyDataSetChanged()
        }
    }
}
