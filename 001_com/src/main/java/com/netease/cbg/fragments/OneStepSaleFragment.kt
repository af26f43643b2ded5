/*
 * Shows a bottom sheet that fetches the user's off-sale items that can be listed in one step, lets
 * the user pick items and a discount tier, and submits the whole selection in one batch request.
 * The lifecycle drives the flow: onCreateView inflates and binds the layout, then onViewCreated
 * runs initView, setupEquipList, bindClickListeners and loadData in that order, because each step
 * uses views or the adapter made by the step before it. loadData fills equips and selectedEquips
 * and may build the discount buttons. SaleAdapter reads discount and selectedEquips when it draws
 * rows, and onConfirm sends selectedEquips with the adapter's discount. onStart keeps the sheet
 * fully expanded.
 */
package com.netease.cbg.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.cbg.R
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.databinding.FragmentOneStepPutOnSaleBinding
import com.netease.cbg.databinding.ItemRbCheckButtonBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.PutOnSaleApi
import com.netease.cbg.http.cbgapi.SellApi
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.LocalBroadcastUtil
import com.netease.cbg.viewholder.common.DataLoadingViewHolder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.widget.FlowListView
import com.netease.xyqcbg.activities.PutOnSaleSuccessActivity
import com.netease.xyqcbg.adapter.NewEquipAdapter
import com.netease.xyqcbg.viewholders.NewEquipHolder
import app.darkmode.DarkModeManager
import app.collect.SimpleEquipListAdapter
import app.ext.intDpToPx
import kotlinx.coroutines.launch
import org.json.JSONException
import tracking.ClickEvent
import app.tracking.PopupLog

/**
 * <p>
 * Describe:一键上架弹窗
 */
class OneStepSaleFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView before any other setup runs; initView and loadData use it to swap
     * the loading layout for the content layout.
     */
    private lateinit var viewBinding: FragmentOneStepPutOnSaleBinding
    private lateinit var rootView: View
    private lateinit var mRvEquipList: FlowListView
    private lateinit var mCheckBoxAll: CheckBox
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDayTips: TextView
    private lateinit var mRgDiscountContainer: RadioGroup
    private lateinit var mAdapter: SaleAdapter
    private lateinit var mConfig: SimpleEquipListAdapter
    /**
     * Holds every item shown in the list, filled once by loadData. SaleAdapter indexes it by row
     * position, so its order must match the items handed to mConfig.
     */
    private val equips = ArrayList<Equip>()
    /**
     * The set of items that will be submitted. Because it is a HashSet, select-all can call addAll
     * repeatedly without creating duplicates, as judged by Equip's equality.
     */
    private val selectedEquips = HashSet<Equip>()

    // 储存当前选择的折扣
    private var discount = 1.0

    /**
     * Bound in initView to the loading view inside layoutLoading; loadData shows it before the
     * request and hides it afterwards.
     */
    private lateinit var dataLoadingViewHolder: DataLoadingViewHolder

    /**
     * Supplies the listing-day count shown in the title, the factory for the off-sale request and
     * the success-page config used by onConfirm.
     */
    private val mProductFactory: ProductFactoryKt = ProductFactory.getDefaultFactory()

    companion object {
        // Creates a fresh instance each time and shows it under the tag "one_step_sale".
        fun show2(fragmentManager: FragmentManager) {
            OneStepSaleFragment().show(fragmentManager, "one_step_sale")
        }
    }


    /**
     * Must run after initView, since it uses the cached views. The adapter is built with the
     * discount current at that point, 1.0 unless it has already changed; later tier changes go
     * through SaleAdapter.discount instead.
     */
    private fun setupEquipList() {
        mConfig = SimpleEquipListAdapter(context)
        mAdapter = SaleAdapter(context, discount)
        // Load-more is off because loadData only ever requests page 1.
        mConfig.autoLoadMore = false
        mConfig.setAdapter(mAdapter)
        mRvEquipList.setConfig(mConfig)
        mRvEquipList.setEmptyView(
            EquipViewUtils.createEmptyView(
                context,
                "暂无可一键上架物品",
                R.drawable.icon_placeholder_not_result
            )
        )
        mRvEquipList.setSupportRefresh(false)

        // The title text is built from putOnSaleDays in the product config.
        mTvTitle.text = "与上次上架信息完全一致，上架天数统一为${mProductFactory.productConfig.putOnSaleDays}"

        mTvDayTips.text = "列表已过滤不支持一键上架的物品"
    }

    /**
     * 展示折扣选择
     */
    private fun showDiscountOptions(list: ArrayList<Pair<String, Double>>) {
        // The radio group becomes visible only when the server returns at least one discount
        // label; otherwise hideContent, or the layout's own default, decides its visibility.
        mRgDiscountContainer.visibility = View.VISIBLE

        // A transparent drawable 8dp wide and 1px high serves as the gap between buttons, since
        // SHOW_DIVIDER_MIDDLE puts it only between children.
        val div = GradientDrawable()
        div.setSize(intDpToPx(8), 1)
        div.setColor(Color.TRANSPARENT)
        mRgDiscountContainer.dividerDrawable = div
        mRgDiscountContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        list.forEachIndexed { index, pair ->
            val itemBinding = ItemRbCheckButtonBinding.inflate(
                layoutInflater,
                mRgDiscountContainer,
                false
            )
            // IDs start at 1 and are distinct for each button, so the RadioGroup can tell its
            // children apart when it enforces a single checked button.
            itemBinding.root.id = index + 1
            itemBinding.root.text = pair.first

            // The listener is attached before the pre-check below, so checking the default tier
            // also runs this code and sets up the adapter and the confirm button.
            itemBinding.root.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    if (::mAdapter.isInitialized) {
                        mAdapter.discount = pair.second
                    }
                    // A value below 1 is a discount. The confirm button then shows the tier label
                    // and asks for confirmation in a dialog that names the tier and the selected
                    // count. At full price it submits directly. Either branch replaces the
                    // listener from bindClickListeners.
                    if (pair.second < 1) {
                        mTvConfirm.text = "${pair.first}"
                        mTvConfirm.setOnClickListener {
                            EventTracker.getInstance()
                                .track(ClickEvent.ONE_STEP_SALE_CONFIRM.clone().setText(pair.first))
                            DialogHelper.showOkDialog(
                                requireContext(),
                                "${pair.first}${selectedEquips.size}",
                                DialogInterface.OnClickListener { dialog, which ->
                                    EventTracker.getInstance()
                                        .track(ClickEvent.ONE_STEP_SALE_DIALOG_CONFIRM.clone().setText(pair.first))
                                    onConfirm()
                                })
                        }
                    } else {
                        mTvConfirm.text = ""
                        mTvConfirm.setOnClickListener {
                            EventTracker.getInstance()
                                .track(ClickEvent.ONE_STEP_SALE_CONFIRM.clone().setText(pair.first))
                            onConfirm()
                        }
                    }

                    // Records which tier value was picked, attached to the button's view.
                    EventTracker.getInstance()
                        .trackViewEvent(
                            buttonView,
                            ClickEvent.ONE_STEP_SALE_DISCOUNT.clone().setText("${pair.second}") as ClickEvent
                        )

                } else {
                    buttonView.isChecked = false
                }
            }

            // This exact double comparison works because discount was read from the same label
            // JSON in loadData. For example, with labels valued 0.9 (is_default) and 1.0, discount
            // is 0.9, so the first button starts checked and the adapter switches to discounted
            // prices.
            if (pair.second == discount) {
                itemBinding.root.isChecked = true
            }
            // A width of 0 with weight 1 makes all tier buttons share the row width equally.
            mRgDiscountContainer.addView(
                itemBinding.root,
                RadioGroup.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            )
        }
    }

    /**
     * Sets the initial handlers. The confirm handler here is replaced once a discount tier is
     * checked in showDiscountOptions.
     */
    private fun bindClickListeners() {
        mCheckBoxAll.setOnClickListener {
            EventTracker.getInstance().track(ClickEvent.ONE_STEP_SALE_SELECT_ALL)
            if (mCheckBoxAll.isChecked) {
                // Select-all adds every loaded item and unselect clears the set, so the confirm
                // button is enabled only while something is selected.
                selectedEquips.addAll(equips)
                mTvConfirm.isEnabled = true
            } else {
                selectedEquips.clear()
                mTvConfirm.isEnabled = false
            }
            // Redraws every row so its selected state is read again from selectedEquips.
            mAdapter.notifyDataSetChanged()
        }

        mTvConfirm.setOnClickListener {
            EventTracker.getInstance().track(ClickEvent.ONE_STEP_SALE_CONFIRM.clone())
            onConfirm()
        }
    }

    /**
     * Whenever the user starts dragging the sheet, it is set straight back to expanded, so
     * dragging cannot collapse or hide it.
     */
    private class SheetStateCallback(private val behavior: BottomSheetBehavior<FrameLayout>) :
        BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // 拖动时保持完全展开
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /**
         * Slide progress is not used.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }


    /**
     * 拉取未上架装备
     */
    private fun loadData() {
        // The spinner runs until the request returns. The coroutine is tied to the fragment's
        // lifecycleScope, so it ends when the fragment is destroyed.
        dataLoadingViewHolder.showLoading()
        lifecycleScope.launch {
            val json =
                SellApi.getOffSaleEquips(mProductFactory, page = 1, needQuickOnSale = true)
            // The content is revealed and the loading layout hidden whatever the result; an empty,
            // null or malformed response then falls through to hideContent.
            viewBinding.layoutContent.visibility = View.VISIBLE
            viewBinding.layoutLoading.visibility = View.INVISIBLE
            dataLoadingViewHolder.hideLoading()
            json?.let {
                try {
                    val equips = EquipUtil.parseEquipList(it)
                    // A null or empty parsed list means there is nothing to list, so the controls
                    // are hidden instead of showing an empty selection.
                    if (!equips.isNullOrEmpty()) {
                        // 默认不选中全选
                        mCheckBoxAll.isChecked = false
                        // 判断有没有默认不勾选的物品
                        var hasUnCheckedByDefault = false
                        for (i in equips.indices) {
                            val equip = equips[i]
                            // Only items flagged batch_put_onsale_by_default start selected.
                            // Select-all starts checked only if every item carries the flag.
                            if (equip.batch_put_onsale_by_default) {
                                selectedEquips.add(equip)
                            } else {
                                hasUnCheckedByDefault = true
                            }
                        }
                        if (!hasUnCheckedByDefault) {
                            mCheckBoxAll.isChecked = true
                        }

                        // The qualifier is needed because the local list shadows the field.
                        this@OneStepSaleFragment.equips.addAll(equips)
                        mTvConfirm.isEnabled = true

                        // Hands the parsed items and the raw response to the list config for
                        // rendering.
                        mConfig.onPageLoaded(equips, it)

                        // 解析折扣档位
                        val discountLabels = it.optJSONArray("discount_labels")
                        // Without a non-empty discount_labels array, no tier buttons are built and
                        // discount keeps its previous value.
                        if (discountLabels != null && discountLabels.length() > 0) {
                            val discountList = ArrayList<Pair<String, Double>>()
                            for (i in 0 until discountLabels.length()) {
                                val label = discountLabels.optJSONObject(i)
                                if (label != null) {
                                    discountList.add(
                                        Pair(
                                            label.optString("name"),
                                            label.optDouble("value")
                                        )
                                    )
                                    // If several labels are marked is_default, the last one wins,
                                    // since each overwrites discount in turn.
                                    if (label.optBoolean("is_default")) {
                                        discount = label.optDouble("value")
                                    }
                                }
                            }

                            showDiscountOptions(discountList)
                        }

                    } else {
                        hideContent()
                    }
                } catch (e: JSONException) {
                    // On a parse failure the list is hidden the same way as on an empty result,
                    // after an empty toast.
                    e.printStackTrace()
                    ToastUtils.showToastText(context, "")
                    hideContent()
                }
            } ?: kotlin.run {
                hideContent()
            }
        }
    }

    /**
     * Runs only while the fragment still has a context. It submits the current selectedEquips with
     * the adapter's discount, which is the tier last checked.
     */
    private fun onConfirm() {
        context?.apply {
            lifecycleScope.launch {
                val json =
                    PutOnSaleApi.submitOnSaleBatch(
                        ProductFactory.getDefaultFactory(),
                        requireContext(),
                        selectedEquips,
                        mAdapter.discount
                    )
                json?.let {
                    var success = false
                    // Missing counts read as 0, so a response without succ_num takes the failure
                    // branch.
                    val failNum = it.optInt("fail_num")
                    val succNum = it.optInt("succ_num")

                    // There are three outcomes. If some items succeed and some fail, for example
                    // succ 3 and fail 1, the server message is shown, the sheet closes and a
                    // page-refresh event is sent. If all succeed, the success activity opens. If
                    // none succeed, only the message is shown and the sheet stays open for another
                    // try.
                    if (succNum > 0) {
                        if (failNum > 0) {
                            DialogHelper.showMessage(this@apply, it.optString("msg"))
                            dismissAllowingStateLoss()
                            BikeHelper.sendEmpty("key_refresh_page")
                        } else {
                            success = true
                        }
                        if(success){
                            PutOnSaleSuccessActivity.startIntentForBatchSale(
                                this@apply,
                                mProductFactory.productConfig.batchSaleSuccessConfig.value().content()
                            )
                            // Applies the slide-from-bottom transition to the success activity
                            // that was just started.
                            activity?.overridePendingTransition(
                                R.anim.activity_bottom_in,
                                R.anim.activity_bottom_out
                            )
                            // Tells listeners that the user's item statuses changed, then closes
                            // the sheet.
                            LocalBroadcastUtil.sendBroadcast2(
                                this@apply,
                                Intent(ActionBroadcasts.myEquipStatusChangedAction)
                            )
                            dismissAllowingStateLoss()
                        }
                    } else {
                        DialogHelper.showMessage(this@apply, it.optString("msg"))
                    }
                }
            }
        }

    }

    /**
     * An inner class, so it reads and updates the fragment's equips, selectedEquips, select-all
     * box and confirm button directly.
     */
    private inner class SaleAdapter(context: Context?, discount: Double) : NewEquipAdapter(context) {

        /**
         * Changing the tier redraws every row, so the prices switch between discounted and
         * original together.
         */
        var discount: Double = discount
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun setUpdateView(holder: NewEquipHolder, position: Int) {
            super.setUpdateView(holder, position)
            holder.showSelected(true)
            val equip = getItem(position) as Equip

            val originPrice = equip.last_price
            // Any value other than exactly 1.0 counts as discounted. The row then shows the
            // original price, a colored label, a price from calcOnSalePrice and larger text. The
            // full-price branch clears the origin price and label and uses smaller text.
            if (discount != 1.0) {
                // 折扣展示
                holder.setOriginPrice(originPrice)
                holder.setPriceLabel(
                    "",
                    DarkModeManager.getAdaptiveColor(R.color.colorPrimary),
                    0
                )
                val discountPrice = PutOnSaleApi.calcOnSalePrice(equip, discount)
                holder.setPrice(discountPrice)
                holder.setPriceTextSize(
                    context.resources.getDimension(R.dimen.text_size_XXL).toInt(),
                    context.resources.getDimension(R.dimen.text_size_M).toInt()
                )
            } else {
                // 不使用折扣
                holder.setOriginPrice(0)
                holder.setPriceLabel(
                    null,
                    Color.TRANSPARENT,
                    0
                )
                holder.setPrice(originPrice)
                holder.setPriceTextSize(
                    context.resources.getDimension(R.dimen.text_size_XL).toInt(),
                    context.resources.getDimension(R.dimen.text_size_S).toInt()
                )
            }

            // The row's selected state comes from the shared set rather than the holder, so
            // recycled views show the right state.
            holder.setSelected(selectedEquips.contains(equips[position]))
            holder.mView.setOnClickListener {
                // The holder's new state decides whether the item is added to or removed from the
                // set.
                holder.setSelected(!holder.isSelected)

                if (holder.isSelected) {
                    selectedEquips.add(equips[position])
                    mTvConfirm.isEnabled = true
                } else {
                    selectedEquips.remove(equips[position])
                    // The confirm button is disabled only when the last selected item is removed.
                    if (selectedEquips.isEmpty()) {
                        mTvConfirm.isEnabled = false
                    }
                }

                // Select-all is checked only when the count of selected items equals the count of
                // listed items.
                mCheckBoxAll.isChecked = selectedEquips.size == equips.size

            }
        }
    }


    /**
     * 未找到待上架列表数据，隐藏数据
     */
    private fun hideContent() {
        // Hides the bottom bar, title, tips and discount row, leaving only the list area.
        rootView.findViewById<View>(R.id.cl_bottom_container).visibility = View.GONE
        rootView.findViewById<View>(R.id.tv_title).visibility = View.GONE
        mTvDayTips.visibility = View.GONE
        mRgDiscountContainer.visibility = View.GONE
        mRvEquipList.reload()

    }

    /**
     * Caches the views and starts with the content hidden and the loading layout shown; loadData
     * reverses this.
     */
    private fun initView(view: View) {
        rootView = view
        mRvEquipList = view.findViewById(R.id.rv_equip_list)
        mCheckBoxAll = view.findViewById(R.id.checkbox_all)
        mTvConfirm = view.findViewById(R.id.tv_confirm)
        mTvDayTips = view.findViewById(R.id.tv_days)
        mTvTitle = view.findViewById(R.id.tv_title)
        mRgDiscountContainer = view.findViewById(R.id.rg_discount_container)
        dataLoadingViewHolder =
            DataLoadingViewHolder.bindViewHolder(viewBinding.layoutLoading.findViewById(R.id.ll_loading_view))
        viewBinding.layoutContent.visibility = View.INVISIBLE
        viewBinding.layoutLoading.visibility = View.VISIBLE
    }


    /**
     * The order matters: views are cached first, then the adapter is built, then handlers are
     * bound, and only then does data arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        setupEquipList()
        bindClickListeners()
        loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated manually and then bound, so viewBinding exists before onViewCreated
        // calls initView.
        val view1 = LayoutInflater.from(context)
            .inflate(R.layout.fragment_one_step_put_on_sale, container, false)
        viewBinding =
            FragmentOneStepPutOnSaleBinding.bind(
                view1
            )
        return view1
    }

    override fun onDestroyView() {
        // Runs before super while view is still available to the tracker.
        EventTracker.getInstance().dismissPopup(view)
        super.onDestroyView()
    }


    /**
     * Records the popup opening against this fragment's view with an empty popup_content.
     */
    private fun trackPopupShow() {
        val popupLog = PopupLog()
        popupLog.putString("popup_content", "")
        EventTracker.getInstance().trackPopupOpen(view, popupLog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view has been created, so trackPopupShow has a view to report.
        trackPopupShow()
    }

    /**
     * The dialog and its bottom sheet container exist by onStart. The sheet is forced expanded
     * here and SheetStateCallback keeps it that way. The non-null assertion throws if
     * design_bottom_sheet is not found.
     */
    override fun onStart() {
        super.onStart()

        val sheetDialog = dialog

        val sheet =
            sheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        val bottomSheetBehavior = BottomSheetBehavior.from(sheet!!)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.setBottomSheetCallback(SheetStateCallback(bottomSheetBehavior))

    }
}
