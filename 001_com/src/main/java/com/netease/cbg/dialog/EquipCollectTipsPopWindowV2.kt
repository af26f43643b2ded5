/*
 * Shows a full-width popup right above an anchor view after an item is collected, with a dimmed
 * overlay over the activity, buttons for price-drop reminders, memos and refreshing
 * recommendations, an optional push-permission prompt, and a list of recommended items. The
 * binding is inflated first and becomes the content view, so `initViews` in the init block can
 * already look up its children. `showAtAnchor` measures the content and places the window above
 * the anchor. A posted update then resizes the window to the laid-out container height. Callers
 * feed recommendations through `setRecommendList`, and the dismiss listener removes the overlay
 * again. Every method starts with the same `thunder` check, which can route the call to
 * `ThunderUtil.dropVoid` and skip the body.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.garralin.CollectDialogs
import com.netease.cbg.R
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.PopEquipCollectSuccessBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.viewholder.EquipViewHolderLazy
import com.netease.cbg.viewholder.WeChatGuideHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.common.InputTools
import message.bus.NotifyHelper
import servertime.ServerTime
import tracking.ClickEvent

/**
 * `onCollectClick` receives each recommended item's collect button and its item, and
 * `updateCallback` receives the refresh button and the new refresh count; both are optional and
 * ignored when null.
 */
class EquipCollectTipsPopWindowV2(
    private val context: Activity,
    private val currentEquip: Equip,
    private val collectActionHelper: CollectDialogs,
    private val onCollectClick: ((TextView, Equip) -> Unit)?,
    private val updateCallback: ((View, Int) -> Unit)?,
) : PopupWindow() {

    /**
     * Declared before the init block so it is initialized first: the content view must exist
     * before `initViews` calls `findViewById` on `contentView`.
     */
    private val binding: PopEquipCollectSuccessBinding = PopEquipCollectSuccessBinding.inflate(LayoutInflater.from(context)).apply {
        setContentView(root)
    }

    // 刷新次数
    private var updateCount = 1

    // 弹窗显示时盖在页面上的半透明遮罩
    private val dimBackground: View = View(context).apply {
        // Fills the whole decor view so the overlay covers the entire activity behind the popup
        // window.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Black with alpha 0x88 (136 of 255), so the page stays visible but darkened.
        background = ColorDrawable(Color.parseColor("#88000000"))
    }

    // 锚点view
    private var anchorView: View? = null

    /**
     * Adds or removes the dim overlay on the activity's decor view; the parent checks make
     * repeated calls with the same flag no-ops, so the overlay is never added twice or removed
     * when absent.
     */
    private fun setOverlayAttached(activity: Activity, attached: Boolean) {
        // When the companion `thunder` is set and `ThunderUtil.canDrop` accepts these arguments
        // for this method id, the call is handed to `dropVoid` and the body below is skipped;
        // otherwise `canTrace` runs and the body proceeds.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, attached), arrayOf(Activity::class.java, Boolean::class.javaPrimitiveType), this, thunder, false, 1524)) {
            return ThunderUtil.dropVoid(arrayOf(activity, attached), arrayOf(Activity::class.java, Boolean::class.javaPrimitiveType), this, thunder, false, 1524)
        } else {
            ThunderUtil.canTrace(1524)
        }
        // Assumes the activity's decor view is a `FrameLayout`, which is what lets the overlay use
        // `FrameLayout.LayoutParams`.
        val rootView = activity.window.decorView as FrameLayout
        if (attached) {
            if (dimBackground.parent == null) {
                rootView.addView(dimBackground)
            }
        } else {
            if (dimBackground.parent != null) {
                rootView.removeView(dimBackground)
            }
        }
    }

    /**
     * Width matches the parent and height wraps the content, so the horizontal position is always
     * 0 and only the vertical offset depends on the anchor.
     */
    init {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With a background drawable set, an outside-touchable and focusable popup is dismissed by
        // taps outside it and can take key events such as back.
        isOutsideTouchable = true
        isFocusable = true

        initViews()

        // Every dismiss path, whether the close button, an outside tap or the push-ignore branch,
        // ends here, so the overlay is removed however the popup closes.
        setOnDismissListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this), arrayOf(EquipCollectTipsPopWindowV2::class.java), null, thunder, true, 1525)) {
                return@setOnDismissListener ThunderUtil.dropVoid(arrayOf(this), arrayOf(EquipCollectTipsPopWindowV2::class.java), null, thunder, true, 1525)
            } else {
                ThunderUtil.canTrace(1525)
            }
            setOverlayAttached(context, false)
        }
    }

    /**
     * Re-fits the window after its content changes height, for example when the guide view closes,
     * keeping the bottom edge on the anchor's top.
     */
    private fun updateLocation(){
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 1521)) {
            return ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 1521)
        } else {
            ThunderUtil.canTrace(1521)
        }
        // The anchor's screen position is read now, but it is used later in the posted block after
        // layout has run; if `anchorView` is null, nothing is posted and the window is left
        // unchanged.
        val location = IntArray(2)
        anchorView?.getLocationOnScreen(location)
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        anchorView?.post {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, location), arrayOf(EquipCollectTipsPopWindowV2::class.java, IntArray::class.java), null, thunder, true, 1535)) {
                return@post ThunderUtil.dropVoid(arrayOf(this, location), arrayOf(EquipCollectTipsPopWindowV2::class.java, IntArray::class.java), null, thunder, true, 1535)
            } else {
                ThunderUtil.canTrace(1535)
            }
            // The container's laid-out height is only valid after the layout pass, which is why
            // this runs in `post`. For example, an anchor top of 1800 and a height of 600 place
            // the window at y=1200 with height 600.
            val maxH = contentView.findViewById<View>(R.id.pop_equip_collect_success_container).height
            update(0, location[1] - maxH, contentView.width, maxH)
        }
    }

    /**
     * Wires the fixed buttons and sets the initial visibility: the recommendation area and the
     * refresh button start hidden until `setRecommendList` receives items.
     */
    private fun initViews() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 1518)) {
            return ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 1518)
        } else {
            ThunderUtil.canTrace(1518)
        }
        // 关闭按钮
        contentView.findViewById<View>(R.id.btn_close).setOnClickListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java), null, thunder, true, 1526)) {
                return@setOnClickListener ThunderUtil.dropVoid(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java), null, thunder, true, 1526)
            } else {
                ThunderUtil.canTrace(1526)
            }
            // The click is tracked before `dismiss`, which in turn triggers the overlay removal in
            // the dismiss listener.
            EventTracker.getInstance().trackEvent(it, ClickEvent.CLOSE_BUTTON_CLICK)
            dismiss()
        }

        // 設置降價提醒
        contentView.findViewById<View>(R.id.btn_price_remind).setOnClickListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java), null, thunder, true, 1528)) {
                return@setOnClickListener ThunderUtil.dropVoid(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java), null, thunder, true, 1528)
            } else {
                ThunderUtil.canTrace(1528)
            }
            // Once the price-drop dialog reports back with its `Long` value, the keyboard is
            // hidden from the whole window, since that dialog may have left it open.
            collectActionHelper.showPriceDownDialogV2(currentEquip){
                if (thunder != null && ThunderUtil.canDrop(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, Long::class.javaPrimitiveType), null, thunder, true, 1527)) {
                    return@showPriceDownDialogV2 ThunderUtil.dropVoid(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, Long::class.javaPrimitiveType), null, thunder, true, 1527)
                } else {
                    ThunderUtil.canTrace(1527)
                }
                InputTools.hideKeyboardFromView(context.window.decorView)
            }
        }

        // 備註按钮
        contentView.findViewById<View>(R.id.btn_set_memo).setOnClickListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java), null, thunder, true, 1530)) {
                return@setOnClickListener ThunderUtil.dropVoid(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java), null, thunder, true, 1530)
            } else {
                ThunderUtil.canTrace(1530)
            }
            // Same pattern as the price reminder: the keyboard is hidden once the memo dialog
            // returns its text.
            collectActionHelper.showMemoDialog(currentEquip){
                if (thunder != null && ThunderUtil.canDrop(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, String::class.java), null, thunder, true, 1529)) {
                    return@showMemoDialog ThunderUtil.dropVoid(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, String::class.java), null, thunder, true, 1529)
                } else {
                    ThunderUtil.canTrace(1529)
                }
                InputTools.hideKeyboardFromView(context.window.decorView)
            }
        }

        // 刷新推荐按钮
        contentView.findViewById<View>(R.id.btn_update).setOnClickListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java), null, thunder, true, 1531)) {
                return@setOnClickListener ThunderUtil.dropVoid(arrayOf(this, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java), null, thunder, true, 1531)
            } else {
                ThunderUtil.canTrace(1531)
            }
            // This is a pre-increment, so the count starts at 1 and the first click passes 2, then
            // 3, and so on; the callback decides how to reload the list.
            updateCallback?.invoke(it, ++updateCount)
        }

        contentView.findViewById<View>(R.id.layout_recommend_container).visibility = View.GONE
        contentView.findViewById<View>(R.id.btn_update).visibility = View.GONE

        val collectSuccessTips = contentView.findViewById<View>(R.id.collect_success_tips)
        // The success tips are hidden when the product config turns them off; the push-ignore
        // handler reads the same flag below.
        if (!ProductContext.getDefaultFactory().productConfig.collectSuccessTipsEnabled.get()) {
            collectSuccessTips.visibility = View.GONE
        }
        // 推送弹窗
        val pushPopupWindowItem = contentView.findViewById<View>(R.id.item_push_item)
        // The push prompt is wired and shown only when
        // `EquipCollectTipsPopWindow.shouldShowPush()` allows it; otherwise it stays hidden and
        // its buttons get no listeners.
        if (EquipCollectTipsPopWindow.shouldShowPush()) {
            pushPopupWindowItem.findViewById<View>(R.id.push_item_btn_ignore).setOnClickListener {ignoreView ->
                if (thunder != null && ThunderUtil.canDrop(arrayOf(this, pushPopupWindowItem, ignoreView), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java, View::class.java), null, thunder, true, 1532)) {
                    return@setOnClickListener ThunderUtil.dropVoid(arrayOf(this, pushPopupWindowItem, ignoreView), arrayOf(EquipCollectTipsPopWindowV2::class.java, View::class.java, View::class.java), null, thunder, true, 1532)
                } else {
                    ThunderUtil.canTrace(1532)
                }
                EventTracker.getInstance().trackEvent(ignoreView, ClickEvent.PUSH_IGNORE_CLICK)
                // Stores the current server time when the user ignores the prompt, presumably for
                // later checks.
                AppSettings.getInstance().hasClosePushTipsItem.set(ServerTime.get().currentTimeMillis)
                // When tips are disabled, the popup is closed; otherwise only the prompt is
                // hidden, and `showAtAnchor()` with no argument reuses the stored anchor. Because
                // the window is already showing, its posted update shrinks it to the shorter
                // content.
                if (!ProductContext.getDefaultFactory().productConfig.collectSuccessTipsEnabled.get()) {
                    dismiss()
                } else {
                    pushPopupWindowItem.visibility = View.GONE
                    showAtAnchor()
                }
            }
            pushPopupWindowItem.findViewById<View>(R.id.btn_open_push)
                .setOnClickListener {openPushBtn ->
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(pushPopupWindowItem, openPushBtn), arrayOf(View::class.java, View::class.java), null, thunder, true, 1533)) {
                        return@setOnClickListener ThunderUtil.dropVoid(arrayOf(pushPopupWindowItem, openPushBtn), arrayOf(View::class.java, View::class.java), null, thunder, true, 1533)
                    } else {
                        ThunderUtil.canTrace(1533)
                    }
                    EventTracker.getInstance().trackEvent(openPushBtn, ClickEvent.OPEN_PUSH_CLICK)
                    // Opens the system notification settings using the prompt view's context,
                    // without closing the popup.
                    NotifyHelper.openNotificationSettings(pushPopupWindowItem.context)
                }
            pushPopupWindowItem.visibility = View.VISIBLE
        } else {
            pushPopupWindowItem.visibility = View.GONE
        }
    }

    /**
     * Each call builds a new guide holder and appends its view to the binding container. Closing
     * the guide calls `updateLocation` so that the window's height follows the removed content.
     */
    fun setWeChatGuideVisible(visible: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(visible), arrayOf(Boolean::class.javaPrimitiveType), this, thunder, false, 1520)) {
            return ThunderUtil.dropVoid(arrayOf(visible), arrayOf(Boolean::class.javaPrimitiveType), this, thunder, false, 1520)
        } else {
            ThunderUtil.canTrace(1520)
        }
        val holder = WeChatGuideHolder(context)
        holder.setVisible(visible)
        holder.setOnCloseListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 1832)) {
                return@setOnCloseListener ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 1832)
            } else {
                ThunderUtil.canTrace(1832)
            }
            updateLocation()
        }
        binding.container.addView(holder.mView)
    }

    /**
     * Showing needs an anchor: a passed anchor replaces the stored one, null falls back to the
     * stored one, and the method returns early if the activity is finishing or no anchor was ever
     * given.
     */
    fun showAtAnchor(anchorView: View? = null) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(anchorView), arrayOf(View::class.java), this, thunder, false, 1519)) {
            return ThunderUtil.dropVoid(arrayOf(anchorView), arrayOf(View::class.java), this, thunder, false, 1519)
        } else {
            ThunderUtil.canTrace(1519)
        }
        if (context.isFinishing) return

        this.anchorView = anchorView ?: this.anchorView
        if (this.anchorView == null) return
        val anchor = this.anchorView as View
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // The content is measured without constraints, so the first placement can use the measured
        // height before any layout exists. The posted block below then corrects this with the real
        // container height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val contentHeight = contentView.measuredHeight
        // Gravity 0 with x=0 treats the offsets as screen coordinates, so y is the anchor's top
        // minus the content height, which puts the window directly above the anchor.
        showAtLocation(anchor, 0, 0, location[1] - contentHeight)
        // The overlay is attached only after the window is shown; the dismiss listener removes it.
        setOverlayAttached(context, true)
        anchor.post {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, location), arrayOf(EquipCollectTipsPopWindowV2::class.java, IntArray::class.java), null, thunder, true, 1534)) {
                return@post ThunderUtil.dropVoid(arrayOf(this, location), arrayOf(EquipCollectTipsPopWindowV2::class.java, IntArray::class.java), null, thunder, true, 1534)
            } else {
                ThunderUtil.canTrace(1534)
            }
            // Identical to `updateLocation`: after layout, the window is resized to the container
            // height and moved up by that height from the anchor's top.
            val maxH = contentView.findViewById<View>(R.id.pop_equip_collect_success_container).height
            update(0, location[1] - maxH, contentView.width, maxH)
        }
    }

    /**
     * Replaces any previous items, so repeated calls such as refreshes never accumulate rows; an
     * empty list hides both the refresh button and the container.
     */
    fun setRecommendList(recommendList: List<Equip>) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(recommendList), arrayOf(List::class.java), this, thunder, false, 1522)) {
            return ThunderUtil.dropVoid(arrayOf(recommendList), arrayOf(List::class.java), this, thunder, false, 1522)
        } else {
            ThunderUtil.canTrace(1522)
        }
        val container = contentView.findViewById<LinearLayout>(R.id.layout_recommend_container)
        val count = recommendList.size
        container.removeAllViews()

        if (recommendList.isEmpty()) {
            contentView.findViewById<View>(R.id.btn_update).visibility = View.GONE
            container.visibility = View.GONE
        } else {
            contentView.findViewById<View>(R.id.btn_update).visibility = View.VISIBLE
            container.visibility = View.VISIBLE
        }
        // A divider is inflated straight into the container after every item except the last; 3
        // items give item, divider, item, divider, item, which is 5 children.
        for ((index, equip) in recommendList.withIndex()) {
            addRecommendItem(equip, container)

            // 不是最后一个的话，底下分割线
            if (index != count - 1) {
                LayoutInflater.from(context).inflate(R.layout.divider_line_list, container)
            }
        }
    }

    /**
     * Builds one recommendation row and appends it to the container. Products registered with
     * `EquipViewHolderFactory` use the lazy holder layout, and the rest use a simple image, price
     * and text layout.
     */
    private fun addRecommendItem(equip: Equip, container: LinearLayout) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(equip, container), arrayOf(Equip::class.java, LinearLayout::class.java), this, thunder, false, 1523)) {
            return ThunderUtil.dropVoid(arrayOf(equip, container), arrayOf(Equip::class.java, LinearLayout::class.java), this, thunder, false, 1523)
        } else {
            ThunderUtil.canTrace(1523)
        }
        val itemView: View
        if (EquipViewHolderFactory.isRegistered(equip.product)) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_collect_success_recommend_v2, container, false)
            val holderContainer = itemView.findViewById<FrameLayout>(R.id.fl_holder_container)
            val equipHolderContainer =
                LayoutInflater.from(container.context)
                    .inflate(R.layout.list_item_equip_lazy, holderContainer, false) as FrameLayout
            // The holder is bound to its item before its view is added to the row's holder
            // container.
            val holder = EquipViewHolderLazy(equipHolderContainer).apply {
                bind(equip)
            }
            holderContainer.addView(holder.mView)
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_collect_success_recommend, container, false)
            val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
            val tvPrice = itemView.findViewById<PriceTextView>(R.id.tv_price)
            val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
            val layoutHighlights = itemView.findViewById<FlowLayout>(R.id.layout_highlights)
            // The price is passed as fen, the smallest currency unit, to the price view.
            tvPrice.setPriceFen(equip.price)
            // Highlight tags are shown only when the list is non-null and non-empty; both the null
            // and the empty case fall back to showing the short summary text.
            if (equip.highlights != null) {
                if (equip.highlights.isNotEmpty()) {
                    EquipViewUtils.bindTexts(layoutHighlights, equip.highlights)
                } else {
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = equip.desc_sumup_short
                }
            } else {
                tvDesc.visibility = View.VISIBLE
                tvDesc.text = equip.desc_sumup_short
            }
            // The icon is loaded asynchronously into the image view.
            ImageLoader.getInstance().displayWebp(ivImg, equip.icon)
        }
        val btnCollect = itemView.findViewById<TextView>(R.id.btn_collect)

        // Both row layouts supply a `btn_collect`. Its selected state and label come from
        // `has_collect`, which reads "已收藏" (collected) or "收藏" (collect).
        btnCollect.isSelected = equip.has_collect
        btnCollect.text = if (equip.has_collect) "已收藏" else "收藏"
        btnCollect.setOnClickListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, equip, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, Equip::class.java, View::class.java), null, thunder, true, 1536)) {
                return@setOnClickListener ThunderUtil.dropVoid(arrayOf(this, equip, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, Equip::class.java, View::class.java), null, thunder, true, 1536)
            } else {
                ThunderUtil.canTrace(1536)
            }
            // The button's state is not changed here: the callback gets the button as a `TextView`
            // so it can update the text and selection itself.
            onCollectClick?.invoke(it as TextView, equip)
        }
        itemView.setOnClickListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, equip, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, Equip::class.java, View::class.java), null, thunder, true, 1537)) {
                return@setOnClickListener ThunderUtil.dropVoid(arrayOf(this, equip, it), arrayOf(EquipCollectTipsPopWindowV2::class.java, Equip::class.java, View::class.java), null, thunder, true, 1537)
            } else {
                ThunderUtil.canTrace(1537)
            }
            // Tapping anywhere else on the row opens the item's detail page from the host
            // activity.
            EquipInfoActivity.showEquip(context, equip)
        }

        container.addView(itemView)
    }

    companion object{
        /**
         * Static and null by default, so unless something assigns it, every method runs its own
         * body.
         */
        @JvmField var thunder: Thunder? = null
    }
}
