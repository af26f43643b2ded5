/*
 * Shows a seller's quotes for one server and order, with an edit mode for selecting and
 * batch-deleting them. Arguments from the companion builders are read lazily and feed
 * requestConfig. The dataSource uses that config to load pages into multiDataHelper, parsing
 * QuoteMessageBean items that the adapter renders. setEditMode, toggleItemSelected, the select-all
 * button and dataSource.bindData keep editMode, selectedQuotes and each bean's isEditMode and
 * isEditSelected flags in step. onPageViewCreated must run first: it builds menuHelper, wires the
 * buttons and then starts the first load.
 */
package com.netease.cbg.module.onsale

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import com.netease.cbg.base.SafePageFragment
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.compat.MessageDetailActivityCompat
import com.netease.cbg.databinding.FragmentSellerQuoteListBinding
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.module.collect.FavorListController
import com.netease.cbg.module.collect.RequestDataSource
import com.netease.cbg.util.LocalBroadcastUtil
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.cbgbase.utils.ToastUtils
import me.drakeet.multitype.Items
import org.json.JSONObject

class SellerQuoteListFragment : SafePageFragment() {

    /**
     * Missing arguments fall back to 0, an empty string and null, and these values go straight
     * into requestConfig.
     */
    private val serverId: Int by lazy {
        arguments?.getInt("server_id") ?: 0
    }

    private val gameOrderSn: String by lazy {
        arguments?.getString("game_ordersn") ?: ""
    }

    private val requestQuoteStatus: String? by lazy {
        arguments?.getString("request_quote_status")
    }

    /**
     * Binds to mView on first use, so it may only be touched once the page view exists, as from
     * onPageViewCreated onward.
     */
    private val binding by lazy {
        FragmentSellerQuoteListBinding.bind(mView)
    }

    /**
     * Also read when pages are parsed, so beans loaded during edit mode arrive already in edit
     * state.
     */
    private var editMode = false

    private val adapter by lazy {
        CbgMultiTypeAdapter.forFragment(this).register(QuoteMessageBean::class.java, QuoteMessageViewBinder())
    }

    /**
     * Holds the beans chosen for deletion; its size drives the delete button label and the
     * select-all state.
     */
    private val selectedQuotes = HashSet<QuoteMessageBean>()

    private val multiDataHelper by lazy {
        FavorListController(binding.layoutList, adapter = adapter)
    }

    /**
     * Joins the selected quote serials with commas (serials A and B give "A,B") and sends them in
     * one request. Only a non-null response removes those beans from the list in place. A list
     * emptied this way is reloaded through showRefreshing rather than redrawn, and a null response
     * shows a failure toast. Both branches switch the menu out of edit mode.
     */
    private fun batchDelete() {
        if (selectedQuotes.size <= 0) return
        val items = multiDataHelper.getItems()
        val quoteSn = selectedQuotes.joinToString(",") { it.quoteMessageSn }
        // The request is only started while the fragment has a context.
        val ctx = context
        if (ctx != null) {
            lifeCycleScope(ctx) {
                val json = EquipApi.requestSellerHandleQuote(nonNullProductFactory, requireContext(), quoteSn, 5)
                if (json != null) {
                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        val quote = iterator.next()
                        if (selectedQuotes.contains(quote)) {
                            iterator.remove()
                        }
                    }

                    if (items.isEmpty()) {
                        multiDataHelper.showRefreshing()
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    ToastUtils.showToastText(context, "操作失败")
                }
                menuHelper.setEditMode(false)
            }
        }
    }

    /**
     * Assigned in initMenu, which onPageViewCreated calls before any button can reach batchDelete.
     */
    private lateinit var menuHelper: QuoteListMenuHelper

    /**
     * The helper is built before the early return, because batchDelete and setEditMode reset
     * menuHelper's edit mode on every page.
     */
    private fun initMenu() {
        menuHelper = QuoteListMenuHelper(this) {
            setEditMode(it)
        }
        // On the status "3" page the menu is never set up, so only the helper itself exists.
        if (requestQuoteStatus == "3") {
            return // 其他报价
        }
        val isSellerQuoteMangerOpen = nonNullProductFactory.switchConfig.sellerQuoteManagerSwitch().value()
        menuHelper.setupMenu(isSellerQuoteMangerOpen)
    }

    private fun initList() {
        adapter.setItemListener(object : BaseItemViewBinder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, data: Any) {
                // In edit mode a tap only toggles selection. Otherwise a detail status of 3 shows
                // a toast chosen by quotedStatus instead of opening anything. Any other status
                // opens the message detail with the tapped position in the extras.
                if (data !is QuoteMessageBean) return
                if (editMode) {
                    toggleItemSelected(view, data)
                    return
                }
                if (data.relatedMsgDetailStatus == 3) {
                    val msgContent = when (data.quotedStatus) {
                        1 -> {
                            "您已同意此用户报价"
                        }
                        2 -> {
                            "您已拒绝此用户报价"
                        }
                        3 -> {
                            "您已拉黑此用户报价"
                        }
                        else -> {
                            "您已删除此报价"
                        }
                    }
                    ToastUtils.showToastText(requireContext(), msgContent)
                    return
                }
                val bundle = Bundle()
                bundle.putInt("key_position", position)
                MessageDetailActivityCompat.openMessageDetail(requireContext(), mProductFactory, "报价信息", data.relatedMsgDetailId, serverId = data.serverId.toString(), extras = bundle)
                // A detail status of 1 also sends the user-data-changed broadcast after the detail
                // is opened.
                if (data.relatedMsgDetailStatus == 1) {
                    LocalBroadcastUtil.sendBroadcast2(context, Intent(ActionBroadcasts.USER_DATA_CHANGED_ACTION))
                }
            }

            // Returning false leaves long clicks unhandled.
            override fun onItemLongClick(view: View, position: Int, data: Any): Boolean {
                return false
            }
        })
        // The data source must be set before refresh, which starts the first load.
        multiDataHelper.setDataSource(dataSource)
        multiDataHelper.refresh()
    }

    /**
     * The selection and the select-all button are reset on every call, so calling with the current
     * mode still clears the selection.
     */
    private fun setEditMode(editMode: Boolean) {
        binding.btnSelectAll.isSelected = false
        selectedQuotes.clear()
        updateDeleteButton()
        if (this.editMode == editMode) return
        // Entering edit mode on an empty list is refused: the menu is put back, a toast explains
        // why, and editMode stays false.
        if (editMode && multiDataHelper.getItems().isEmpty()) {
            menuHelper.setEditMode(false)
            ToastUtils.showToastText(context, "报价列表为空，无法编辑")
            return
        }
        this.editMode = editMode
        if (editMode) {
            binding.layoutEditBar.visibility = View.VISIBLE
        } else {
            binding.layoutEditBar.visibility = View.GONE
        }

        // Only QuoteMessageBean items are touched. Leaving edit mode also clears every bean's
        // selected flag, so the next edit session starts with nothing selected.
        val items = multiDataHelper.getItems().flatMap { item ->
            if (item is QuoteMessageBean) listOf(item) else emptyList()
        }

        for (bean in items) {
            bean.isEditMode = editMode
            if (!editMode) {
                bean.isEditSelected = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * With three quotes selected the button is enabled and shows the count in brackets, e.g.
     * 删除（3）; with none it is disabled and shows the plain label.
     */
    private fun updateDeleteButton() {
        if (selectedQuotes.isEmpty()) {
            binding.btnDelete.isEnabled = false
            binding.btnDelete.text = "删除"
        } else {
            binding.btnDelete.isEnabled = true
            binding.btnDelete.text = "删除（${selectedQuotes.size}）"
        }
    }

    /**
     * Updates the row's select icon directly on the tapped view and keeps the bean flag and
     * selectedQuotes in step without rebinding the list. Deselecting always clears select-all,
     * while selecting turns it on once the selected count equals the number of list items.
     */
    private fun toggleItemSelected(view: View, quote: QuoteMessageBean) {
        val selected = view.findViewById<ImageView>(R.id.iv_edit_select)
        if (quote.isEditSelected) {
            quote.isEditSelected = false
            selected.isSelected = false
            selectedQuotes.remove(quote)
            binding.btnSelectAll.isSelected = false
        } else {
            quote.isEditSelected = true
            selected.isSelected = true
            selectedQuotes.add(quote)
            if (selectedQuotes.size == multiDataHelper.getItems().size) {
                binding.btnSelectAll.isSelected = true
            }
        }
        updateDeleteButton()
    }

    /**
     * Built once from the arguments; the status string decides which quotes the request returns.
     */
    private val requestConfig by lazy {
        QuoteBusiness.generateQuoteListRequestConfig(nonNullProductFactory, serverId, gameOrderSn, requestQuoteStatus)
    }

    private val dataSource by lazy {
        object : RequestDataSource(requestConfig, requireContext()) {
            /**
             * Every bind drops the current selection and disables the delete button, so a
             * selection never carries over a reload.
             */
            override fun bindData(items: Items?, json: JSONObject?) {
                selectedQuotes.clear()
                binding.btnDelete.isEnabled = false
                binding.btnDelete.text = "删除"
            }

            override fun parseItems(result: JSONObject): Items {
                // Passes the current editMode so the parsed beans match the mode on screen.
                return QuoteBusiness.parseQuoteList(requireContext(), result, editMode)
            }
        }
    }

    /**
     * Opens a new page for the same server and order that lists only the status "3" quotes.
     */
    fun openPage() {
        ContainerActivity.showFragment(requireContext(), SellerQuoteListFragment::class.java, createOtherQuotesArgs(serverId, gameOrderSn))
    }

    fun getToolbar(): Toolbar {
        return mToolbar
    }

    /**
     * The toolbar and title are set before initMenu, and menuHelper exists before the delete
     * button can be clicked. initList runs last, so the first load starts only after every handler
     * is wired.
     */
    override fun onPageViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onPageViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle(if (requestQuoteStatus == "3") "其他报价" else "报价列表")
        initMenu()
        binding.btnDelete.setOnClickListener {
            batchDelete()
        }

        // Switches between selecting every QuoteMessageBean in the list and clearing all
        // selections, then refreshes the delete label and redraws every row.
        binding.btnSelectAll.setOnClickListener {
            if (binding.btnSelectAll.isSelected) {
                binding.btnSelectAll.isSelected = false
                selectedQuotes.clear()

                multiDataHelper.getItems().forEach {
                    if (it is QuoteMessageBean) {
                        it.isEditSelected = false
                    }
                }
            } else {
                binding.btnSelectAll.isSelected = true
                selectedQuotes.addAll(multiDataHelper.getItems().flatMap { item ->
                    if (item is QuoteMessageBean) listOf(item) else emptyList()
                })
                multiDataHelper.getItems().forEach {
                    if (it is QuoteMessageBean) {
                        it.isEditSelected = true
                    }
                }
            }
            updateDeleteButton()
            adapter.notifyDataSetChanged()
        }
        initList()
    }

    override fun getLayoutId() = R.layout.fragment_seller_quote_list

    companion object {

        /**
         * Arguments for the main list, which requests the status list 0,1,2,4,5 and gets the 报价列表
         * title.
         */
        fun createAllQuotesArgs(serverId: Int, gameOrderSn: String): Bundle {
            return Bundle().apply {
                putInt("server_id", serverId)
                putString("game_ordersn", gameOrderSn)
                putString("request_quote_status", "0,1,2,4,5")
            }
        }

        /**
         * Arguments for the status "3" list, which gets its own title and no menu setup.
         */
        fun createOtherQuotesArgs(serverId: Int, gameOrderSn: String): Bundle {
            return Bundle().apply {
                putInt("server_id", serverId)
                putString("game_ordersn", gameOrderSn)
                putString("request_quote_status", "3")
            }
        }
    }
}
