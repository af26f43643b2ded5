/*
 * Presents the header of an equipment detail screen by filling a layout that attachActivity
 * inflates into the activity's header container. attachActivity must run before every other
 * method, because it sets the lateinit activity, binding and header helper that the bind methods
 * use. bindEquipInfo stores the equip that refresh later reads. bindFooter creates the video card
 * delegate when it is first needed, and reset and attachActivity destroy it. Several callbacks
 * (price, base info, summary, tags, hide, screenshot) are left empty, so those parts of the
 * interface change nothing here.
 */
package com.netease.cbg.module.equipdetail.factory

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.databinding.ItemViewpagerVideoBinding
import com.netease.cbg.databinding.LayoutCbgEquipDetailHeaderOldBinding
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.equipdetail.EquipDetailHeaderAdditionalDescViewHolder
import com.netease.cbg.module.equipdetail.EquipDetailHeaderTipUtil
import com.netease.cbg.module.equipdetail.EquipDetailViewBuilder
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.EquipDetailDisplayUpgradeViewHolder
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbg.viewholder.equipdetail.delegate.EquipVideoCardViewDelegate
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbg.compat.RemindInfoBinder
import com.netease.xyqcbg.helper.InstalmentEntranceHelper
import com.netease.xyqcbg.utils.ScreenShotHelper
import app.ext.intDpToPx
import org.json.JSONObject

class EquipDetailHeaderPresenter : EquipDetailHeaderHelper.EquipDetailHeaderCallback, EquipDetailHeaderHelper.EquipDetailHeaderView {
    override fun getHeaderHeight(): Int {
        return 0
    }

    override fun getTitle(): String = "v202403_1"

    private lateinit var activity: CbgBaseActivity
    /**
     * Stays null until bindEquipInfo runs, and refresh does nothing while it is null.
     */
    private var equip: Equip? = null
    private lateinit var headerEquipViewHelper: EquipInfoHeaderViewHelper
    private var videoCardDelegate: EquipVideoCardViewDelegate? = null
    private lateinit var binding: LayoutCbgEquipDetailHeaderOldBinding
    /**
     * Wraps views of the current binding, so attachActivity clears it and bindExtra then builds it
     * again against the new layout.
     */
    private var additionalDescViewHolder: EquipDetailHeaderAdditionalDescViewHolder? = null

    override fun attachActivity(activity: CbgBaseActivity) {
        this.activity = activity
        val container = activity.findViewById<ViewGroup>(R.id.container_equip_detail_header)
        // The old delegate owns views inside the container, so it is destroyed before
        // removeAllViews drops those views.
        videoCardDelegate?.onDestroy()
        videoCardDelegate = null
        container.removeAllViews()
        // Because attachToRoot is true, the new header layout is added to the emptied container as
        // its only child at this point.
        binding = LayoutCbgEquipDetailHeaderOldBinding.inflate(LayoutInflater.from(container.context), container, true)
        additionalDescViewHolder = null

        headerEquipViewHelper = EquipInfoHeaderViewHelper.createEquipInfoHeaderView(activity, activity.productFactory.getIdentifier(), container)
    }

    override fun bindPrice(equip: Equip, equipDetailJson: JSONObject) {
    }

    override fun bindBaseInfo(equip: Equip, equipDetailJson: JSONObject) {

    }


    override fun bindSummary(equip: Equip, equipDetailJson: JSONObject) {
    }

    override fun bindTags(equip: Equip, equipDetailJson: JSONObject) {
    }

    override fun hide() {
    }


    override fun bindHeader(equip: Equip) {
        // When the upgrade entrance shows, it takes the place of the price block, which is hidden
        // below. The header gets rounded top corners only if the config switch is also open.
        // Otherwise the header uses the flat content color. A new view holder is built on every
        // call.
        val isShowGuideUpgradePrice = EquipDetailDisplayUpgradeViewHolder.shouldShowEntrance(equip)
        if (isShowGuideUpgradePrice) {
            val equipDetailDisplayUpgradeViewHolder = EquipDetailDisplayUpgradeViewHolder(binding.layoutEquipDetailInspectionView, activity.productFactory)
            equipDetailDisplayUpgradeViewHolder.bind(equip)
            if (activity.productFactory.config().headerRoundSwitch.isOpen()) {
                headerEquipViewHelper.headerBinding.layoutHeaderContent.setBackgroundResource(R.drawable.bg_content_white_top_round_16dp)
            }
            headerEquipViewHelper.getPriceInfoView().visibility = View.GONE
        } else {
            headerEquipViewHelper.headerBinding.layoutHeaderContent.setBackgroundResource(R.color.contentAreaColor)
        }
    }

    override fun bindImage(equip: Equip) {
        EquipDetailHeaderTipUtil.bindHeaderTip(binding.layoutEquipDetailExtra.layoutEquipDetailHeaderTip, activity.productFactory, equip)
    }

    override fun bindEquipInfo(equip: Equip, equipDetailJson: JSONObject, view: String?) {
        // Both the outer container and the inflated root are made visible, since either one may
        // have been hidden before.
        activity.findViewById<ViewGroup>(R.id.container_equip_detail_header).visibility = View.VISIBLE
        binding.root.visibility = View.VISIBLE

        // The equip is stored before refresh so that the collect count is read from this equip and
        // not from a previous one.
        this.equip = equip
        super<EquipDetailHeaderHelper.EquipDetailHeaderCallback>.bindEquipInfo(equip, equipDetailJson, view)
        refresh()
        showRemindInfo(equipDetailJson)
    }

    override fun bindDetail(equip: Equip, equipDetailJson: JSONObject) {
        headerEquipViewHelper.bindEquipDetail(equipDetailJson, equip)
    }


    override fun bindFooter(equipDetailJson: JSONObject, expoTime: String?) {
        // The video view is inflated into layoutVideoContainer only once. Later calls reuse it and
        // only bind new data and trace info.
        if (videoCardDelegate == null) {
            videoCardDelegate = EquipVideoCardViewDelegate(
                    ItemViewpagerVideoBinding.inflate(LayoutInflater.from(activity), binding.layoutVideoContainer, true),
                    activity.productFactory)
        }

        videoCardDelegate?.bindData(equipDetailJson)
        // The intent extra is null when the screen was not opened with that key.
        videoCardDelegate?.bindTraceInfo(expoTime, activity.intent.getStringExtra("key_scan_value"))
    }

    override fun refresh() {
        equip?.let {
            headerEquipViewHelper.headerBinding.tvCollectNum.text = AttrsParser.formatCountWithUnit(it.collect_num)
        }
    }

    override fun bindEquipState(equip: Equip, equipDetailJson: JSONObject, mergeSerialAttrs: Boolean) {
        // The list is cleared first, so calling this again replaces the rows instead of appending
        // to them.
        binding.layoutEquipList.removeAllViews()
        val arr = EquipDetailViewBuilder.buildViews(activity, equip, equipDetailJson, mergeSerialAttrs)

        val instalmentViews = ArrayList<View>()
        InstalmentEntranceHelper(activity, activity.productFactory).addInstalmentEntrance(equipDetailJson, instalmentViews)
        if (instalmentViews.size > 0) {
            // Instalment entrances are placed before the built views.
            arr.addAll(0, instalmentViews)
        }
        for (i in arr.indices) {
            val view = arr[i]
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_VERTICAL
            binding.layoutEquipList.addView(view, params)
            // Dividers go only between rows. For example, 3 views give view, divider, view,
            // divider, view, which is 5 children.
            if (arr.isNotEmpty() && i != arr.size - 1) {
                LayoutInflater.from(activity).inflate(R.layout.divider_line_content, binding.layoutEquipList)
            }
        }
        if (arr.isNotEmpty()) {
            binding.layoutDivider.visibility = View.VISIBLE
        }

        // Runs after the rows are added, so the exposure check sees the new list.
        ExposureHelper.checkExposureDelayed(binding.layoutEquipList)
    }

    private fun showRemindInfo(equipDetailJson: JSONObject) {
        // optString returns an empty string when the key is missing, so the remind block is hidden
        // in that case.
        val remindInfo = equipDetailJson.optString("remind_info")
        if (!TextUtils.isEmpty(remindInfo)) {
            binding.layoutRemindInfo.visibility = View.VISIBLE
            RemindInfoBinder(binding.layoutRemindInfo, binding.tvRemindInfo,
                    remindInfo).showRemindInfo()
        } else {
            binding.layoutRemindInfo.visibility = View.GONE
        }
    }

    override fun attachTo(tabView: ViewGroup) {
        // Square off the corners of the H5 tab
        tabView.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.let {
            it.setRoundMode(0)
        }
        tabView.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.let {
            it.setCornerRadius(intDpToPx(0))
        }
    }

    override fun reset() {
        // Only destroys the delegate. The field keeps its reference.
        videoCardDelegate?.onDestroy()
    }

    override fun bindExtra(equip: Equip, equipDetailJson: JSONObject) {
        // Built once per inflated layout and reused. It is bound again on every call.
        if (additionalDescViewHolder == null) {
            additionalDescViewHolder = EquipDetailHeaderAdditionalDescViewHolder(binding.layoutEquipDetailExtra.layoutEquipDetailAdditionalDesc, activity.productFactory)
        }
        additionalDescViewHolder?.bind(activity, equip, equipDetailJson, false)

        // This only hides the header helper's own description layout. Nothing in this method shows
        // it again.
        if (EquipDetailHeaderAdditionalDescViewHolder.shouldShowAdditionalDesc(equip)) {
            headerEquipViewHelper.extraBinding.layoutDesc.root.visibility = View.GONE
        }
    }

    override fun shareScreenshot(webView: View, screenShotCallBack: ScreenShotHelper.ScreenShotCallback) {
    }


    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
