/*
 * A popup that confirms an equip was collected or uncollected, sits just above an anchor view,
 * dims the page with a mask added to the activity's decor view, and lists recommended equips with
 * their own collect buttons and exposure tracking. The constructor inflates the layout and wires
 * every button in initViews. show positions the window and remembers the anchor, so later show()
 * calls and WeChat guide changes can move it again. Collect, refresh, price reminder and memo
 * actions go to the constructor callbacks and CollectDialogs. The caller pushes each new batch
 * back through updateRecommendList, and updateCount tracks which batch was last requested.
 */
package com.netease.cbg.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.garralin.CollectDialogs
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.models.Equip
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.WeChatGuideHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.common.InputTools
import com.netease.xyqcbg.statis.action.ScanAction
import account.login.EquipHelper
import app.exposure.ExposureTracker
import app.ext.intDpToPx
import kotlin.math.abs
import message.bus.NotifyHelper
import servertime.ServerTime
import tracking.ClickEvent

/**
 * mode 0 gives the collect-success title; any other value gives the cancel title, and mode 1 also
 * hides the price reminder, memo and title divider.
 */
@SuppressLint("InflateParams")
class EquipCollectTipsPopWindow(
    context: Activity,
    private val mode: Int,
    private val currentEquip: Equip,
    private val recommendEquipList: List<Equip>,
    private val allowUpdate: Boolean,
    private val collectActionHelper: CollectDialogs,
    private val collectClick: (TextView, Equip) -> Unit,
    private val updateClick: (View, Int) -> Unit
) : PopupWindow() {
    /**
     * Kept as a property because the constructor parameter is only visible during initialization.
     */
    private val activity: Activity = context

    private var anchorView: View? = null

    /**
     * Batch number of the recommendations; it starts at 1, each refresh tap increments it, and an
     * empty batch resets it to 1.
     */
    private var updateCount: Int = 1

    /**
     * Its view is placed into wechat_guide_container by initViews.
     */
    private var weChatGuideHolder = WeChatGuideHolder(context)

    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the screen width and is
        // as tall as its content.
        width = -1
        height = -2
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true


        contentView = LayoutInflater.from(context).inflate(R.layout.pop_equip_collect_success, null)
        initViews()
        // Both the close button and an outside touch end here, so the mask is removed however the
        // popup closes; the lambda reads maskView only when it runs, after the later initializer
        // has set it.
        setOnDismissListener { onPopupDismiss() }
    }

    // 弹窗展示时盖在页面上的半透明遮罩
    private val maskView: View = View(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
        // Black with a partial alpha, so the page behind stays visible but dimmed.
        background = ColorDrawable(Color.parseColor("#88000000"))
    }

    /**
     * Checking the parent first means repeated attach or detach calls never add the mask twice or
     * remove a view that is not there; the decor view is cast to FrameLayout.
     */
    private fun attachMaskView(activity: Activity, attach: Boolean) {
        val decorView = activity.window.decorView as FrameLayout
        if (!attach) {
            if (maskView.parent != null) {
                decorView.removeView(maskView)
            }
        } else {
            if (maskView.parent == null) {
                decorView.addView(maskView)
            }
        }
    }

    /**
     * The listener is set again on each call so that guide size changes reposition the popup; this
     * has no effect until show has stored an anchor.
     */
    fun setWeChatGuideVisible(visible: Boolean) {
        weChatGuideHolder.setOnChangeListener {
            updateLocation()
        }
        weChatGuideHolder.setVisible(visible)
        updateLocation()
    }

    /**
     * @param view 展示在哪个View的上方，传空默认上次传入的View
     */
    fun show(view: View? = null) {
        // Showing a window on a finishing activity is skipped.
        if (activity.isFinishing) {
            return
        }
        if (view != null) {
            anchorView = view
        }
        // Uses the new view, else the remembered anchor; with neither, nothing is shown.
        val target = view ?: anchorView ?: return

        val loc = IntArray(2)
        target.getLocationOnScreen(loc)
        // Measured unspecified because the content may not be laid out yet; y is the anchor's top
        // minus that height, e.g. anchor top 1500 and content 600 put the popup at y 900, bottom
        // touching the anchor.
        contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val contentViewHeight = contentView.measuredHeight
        showAtLocation(target, Gravity.NO_GRAVITY, 0, loc[1] - contentViewHeight)

        attachMaskView(activity, true)
        // The bottom margin stops the mask at the anchor's top, e.g. root height 2000 and anchor
        // top 1500 give margin 500, so the anchor area stays undimmed.
        maskView.layoutParams = maskView.layoutParams?.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                setMargins(
                    0,
                    0,
                    0,
                    target.rootView.height - loc[1]
                )
            }
        }
        // Re-applied after layout so position and size use the laid-out width and the measured
        // height.
        target.post {
            update(
                0,
                loc[1] - contentViewHeight,
                contentView.width,
                contentViewHeight
            )
        }

    }

    /**
     * If no anchor was ever set, loc stays at zero and the posted update never runs.
     */
    private fun updateLocation() {
        val loc = IntArray(2)
        anchorView?.getLocationOnScreen(loc)
        contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val contentViewHeight = contentView.measuredHeight
        anchorView?.post {
            update(0, loc[1] - contentViewHeight, contentView.width, contentViewHeight)
        }
    }

    private fun onPopupDismiss() {
        attachMaskView(activity, false)
    }

    private fun initViews() {
        val itemPush = contentView.findViewById<View>(R.id.item_push_item)
        // 通知未开启，且关闭推送提示超过 30 天时重新展示
        val showPushItem = shouldShowPush()
        if (showPushItem) {
            itemPush.findViewById<View>(R.id.push_item_btn_ignore).setOnClickListener {
                EventTracker.getInstance().trackEvent(it, ClickEvent.PUSH_TIPS_IGNORE)
                // The stored timestamp feeds shouldShowPush, which hides the tip for 30 days.
                AppSettings.getInstance().hasClosePushTipsItem.setValue(ServerTime.getInstance().currentTimeMillis())
                itemPush.visibility = View.GONE
                // With the push item gone, the tips layout gets a 10dp padding and show()
                // repositions the shorter popup over the remembered anchor.
                contentView.findViewById<LinearLayout>(R.id.collect_success_tips).setPadding(
                    intDpToPx(10), intDpToPx(10), intDpToPx(10), intDpToPx(10)
                )
                show()
            }
            itemPush.findViewById<View>(R.id.btn_open_push).setOnClickListener {
                EventTracker.getInstance().trackEvent(it, ClickEvent.PUSH_TIPS_OPEN)
                NotifyHelper.openNotificationSettings(itemPush.context)
            }
            itemPush.visibility = View.VISIBLE
        } else {
            itemPush.visibility = View.GONE
        }
        contentView.findViewById<View>(R.id.btn_close).setOnClickListener {
            EventTracker.getInstance().trackEvent(it, ClickEvent.COLLECT_TIPS_CLOSE)
            dismiss()
        }
        contentView.findViewById<View>(R.id.btn_update).setOnClickListener {
            // Incremented before the callback, so the first tap asks for batch 2.
            updateCount++
            updateClick(it, updateCount)
        }
        contentView.findViewById<View>(R.id.btn_price_remind)
            .setOnClickListener { view: View ->
                collectActionHelper.showPriceDownDialog(currentEquip) {
                    InputTools.hideKeyboardFromView(activity.window.decorView)
                }
            }
        contentView.findViewById<View>(R.id.btn_set_memo).setOnClickListener {
            collectActionHelper.showMemoDialog(currentEquip) { memo: String ->
                InputTools.hideKeyboardFromView(activity.window.decorView)
            }
        }
        if (recommendEquipList.isEmpty()) {
            contentView.findViewById<View>(R.id.layout_recommend_container).visibility =
                View.GONE
        }
        // Refresh needs both permission and at least 3 recommendations.
        if (!allowUpdate || recommendEquipList.size < 3) {
            contentView.findViewById<View>(R.id.btn_update).visibility = View.GONE
        }
        if (mode == 1) {
            contentView.findViewById<View>(R.id.btn_price_remind).visibility = View.GONE
            contentView.findViewById<View>(R.id.btn_set_memo).visibility = View.GONE
            contentView.findViewById<View>(R.id.v_title_divider).visibility = View.GONE
        }
        contentView.findViewById<TextView>(R.id.tv_type_title).text =
            if (mode == 0) "收藏成功" else "取消收藏成功"
        contentView.findViewById<FrameLayout>(R.id.wechat_guide_container)
            .addView(weChatGuideHolder.mView)
        updateRecommendList(recommendEquipList)
    }

    /**
     * An empty batch leaves the current items in place and, unless already on batch 1, asks the
     * caller for batch 1 again through updateClick.
     */
    fun updateRecommendList(recommendEquipList: List<Equip>) {
        if (recommendEquipList.isEmpty()) {
            // 没有数据就切换回第一套数据
            if (updateCount != 1) {
                updateClick.invoke(contentView.findViewById<View>(R.id.btn_update), 1)
            }
            updateCount = 1
            return
        }
        val container =
            contentView.findViewById<LinearLayout>(R.id.layout_recommend_container)
        // A container that already holds items keeps its old height, so swapping batches does not
        // resize the popup; height stays 0 if nothing was laid out yet.
        var oldHeight = 0
        if (container.childCount > 0) {
            oldHeight = container.height
        }
        //清空所有推荐
        val imgCount = recommendEquipList.size
        container.removeAllViews()
        // Always true here, since an empty list returned above.
        if (recommendEquipList.isNotEmpty()) {
            for ((index, equip) in recommendEquipList.withIndex()) {
                addRecommendItem(index, equip, container)
                // Dividers go only between items, e.g. 3 items get 2 dividers.
                if (index == imgCount - 1) continue
                LayoutInflater.from(activity).inflate(R.layout.divider_line_list, container)
            }
            if (oldHeight > 0) {
                val params = container.layoutParams
                params.height = oldHeight
                container.layoutParams = params
            }
        } else {
            container.visibility = View.GONE
        }
    }

    private fun addRecommendItem(index: Int, equip: Equip, parent: LinearLayout) {
        val recommendItem = LayoutInflater.from(activity)
            .inflate(R.layout.item_collect_success_recommend, parent, false)
        val ivImg = recommendItem.findViewById<ImageView>(R.id.iv_img)
        val tvToCollect = recommendItem.findViewById<TextView>(R.id.btn_collect)
        val tvPrice = recommendItem.findViewById<PriceTextView>(R.id.tv_price)
        val tvDesc = recommendItem.findViewById<TextView>(R.id.tv_desc)
        val highlightLayout = recommendItem.findViewById<FlowLayout>(R.id.layout_highlights)
        // Selected state and label both follow has_collect, so the collect callback can read the
        // button's state.
        tvToCollect.isSelected = equip.has_collect
        tvToCollect.text = if (equip.has_collect) "已收藏" else "收藏"
        tvPrice.setPriceFen(equip.price)
        // Highlights fill the flow layout; without any, the short description is shown instead.
        if (equip.highlight.isNotEmpty()) {
            EquipViewUtils.showTextGrid(highlightLayout, equip.highlight)
        } else {
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = equip.desc_sumup_short
        }

        ImageLoader.getInstance().displayWebp(ivImg, equip.icon)
        tvToCollect.setOnClickListener { collectClick(tvToCollect, equip) }
        // Cloned per item so each gets its own tag payload; it is shared by the detail click and
        // the exposure key.
        val sa = ScanAction.recoSimAddCollect
            .clone()
            .appendTagPayload(equip.tag_key)

        recommendItem.setOnClickListener {
            // Traffic info is passed before opening the detail page.
            UserPageTracingInfo.passTrafficInfoToCertainPage(
                activity,
                "f_collect",
                "c_reco_sim_add_collect"
            )
            EquipHelper.openEquipDetail(activity, equip, sa)
        }
        val equipExposure = ExposureHelper
            .createEquipExposure(equip, index, sa.rawKey)
        // The exposure record carries the current equip's ordersn and server id as reference.
        equipExposure.putString("ref_ordersn", currentEquip.game_ordersn)
        equipExposure.putString("ref_equip_serversn ", currentEquip.game_serverid)
        val handledView = ExposureHelper
            .wrapWithExposureView(recommendItem, equipExposure)
        parent.addView(handledView)
        // Posted so it runs after the current call returns, once per item added.
        ThreadUtils.getMainHandler().post { trackExposure(parent) }
    }

    private fun trackExposure(parent: LinearLayout) {
        ExposureTracker.getInstance().stopExposuresFor(parent.context, parent)
    }

    companion object {
        /**
         * True only when notifications are off and the tip was never closed (0) or was closed more
         * than 30 days (2,592,000,000 ms) from now; abs makes a stored time later than the server
         * time count by its distance too.
         */
        fun shouldShowPush(): Boolean {
            val closePushTime = AppSettings.getInstance().hasClosePushTipsItem.getValue()
            return !NotifyHelper.isNotificationEnabled()
                    && (closePushTime == 0L || abs(closePushTime!! - ServerTime.getInstance().currentTimeMillis()) > 1000L * 60 * 60 * 24 * 30)
        }
    }

}
