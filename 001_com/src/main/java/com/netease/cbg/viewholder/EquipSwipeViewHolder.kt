/*
 * Binds one equip row: a NewEquipHolder inside a SwipeLayout whose menu holds the collect and
 * subscription actions. setEquip fills the inner holder and shows or hides the collect entry,
 * feedback button and dislike guide, then binds the collect label. bindSubscribe delegates to
 * EquipSubscribeControlHolder, which shares this row's SwipeLayout. A collect tap must pass a game
 * check and a login check, and each of these replays the same click once resolved. The tap then
 * flips has_collect and asks the inner holder to toggle, and CollectResultCallback calls
 * refreshCollect to rebind the label and count.
 */
package com.netease.cbg.viewholder

import account.login.LoginManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.enums.OPERATION
import com.netease.cbg.helper.GameSelectHelper
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import com.netease.xyqcbg.widget.SwipeLayout

/**
 * 商品收藏及隐藏操作
 */
class EquipSwipeViewHolder(mView: View) : AbsViewHolder(mView) {
    val equipHolder: NewEquipHolder
    val swipeLayout: SwipeLayout
    private val subscribeControlHolder: EquipSubscribeControlHolder

    private val collectHideView: View
    private val collectActionText: TextView
    private val collectNumText: TextView

    private var feedbackContainer: View
    private var dislikeGuideLayout: FrameLayout

    init {
        // The !! throws if create returns null, so the row layout must contain R.id.layout_equip.
        equipHolder = NewEquipHolder.create(mView.findViewById<View>(R.id.layout_equip))!!
        swipeLayout = mView.findViewById<View>(R.id.swipe_layout) as SwipeLayout
        // Built over the whole row view and given this row's swipeLayout, so its actions can close
        // this menu.
        subscribeControlHolder = EquipSubscribeControlHolder(mView, swipeLayout)
        collectHideView = mView.findViewById<View>(R.id.layout_collect_hide)!!
        collectActionText = mView.findViewById<View>(R.id.tv_collect_action) as TextView
        collectNumText = mView.findViewById<View>(R.id.tv_collect_num) as TextView
        feedbackContainer = mView.findViewById(R.id.xyq_feedback_container)
        dislikeGuideLayout = mView.findViewById<View>(R.id.dislike_guide_view_layout) as FrameLayout
    }

    fun bindScanAction(action: ScanAction?) {
        equipHolder?.setScanAction(action)
    }

    fun bindSubscribe(equip: Equip, subscribed: Boolean) {
        subscribeControlHolder.bindEquip(equip, subscribed)
    }

    fun setEquip(equip: Equip, isMarkBrowsed: Boolean) {
        equipHolder.setEquip(equip, isMarkBrowsed)
        // Visibility is read after equipHolder.setEquip, so it follows the display options as they
        // stand after that bind.
        collectHideView.visibility = if (equipHolder.displayOptions.showCollect) View.VISIBLE else View.GONE
        // The listener is replaced on each bind, so a tap always acts on the equip bound last.
        collectHideView.setOnClickListener { view -> onCollectClick(this, equip, view) }
        //是否显示反馈按钮
        if (equip.is_show_feedback) {
            feedbackContainer.visibility = View.VISIBLE
        } else {
            feedbackContainer.visibility = View.GONE
        }

        // 是否显示新手引导
        if (equip.is_show_feedback_guide) {
            dislikeGuideLayout.visibility = View.VISIBLE
        } else {
            dislikeGuideLayout.visibility = View.GONE
        }
        bindCollect(equip)
    }

    fun setSwipeEnabled(enable: Boolean) {
        swipeLayout.setEnableSwipe(enable)
    }

    private fun bindCollect(equip: Equip) {
        equipHolder.updateCollectStatus(equip)
        var collectText = ""
        val collectNum = equip.collect_num
        // The count appears only when positive: for example, 12 becomes "12人", while 0 leaves the
        // text empty and hides the count view.
        if (collectNum > 0) {
            collectText = String.format("%s人", collectNum)
        }
        setCollectText(collectText, equip.has_collect)
    }

    private fun setCollectText(`val`: String, hasCollect: Boolean) {
        // The label offers the opposite of the current state: "取消收藏" when collected, "收藏"
        // otherwise.
        collectActionText.text = if (hasCollect) "取消收藏" else "收藏"
        if (!TextUtils.isEmpty(`val`)) {
            collectNumText.text = `val`
            collectNumText.visibility = View.VISIBLE
        } else {
            collectNumText.visibility = View.GONE
        }
    }

    companion object {
        private fun onCollectClick(holder: EquipSwipeViewHolder, equip: Equip, view: View) {
            // After a game is picked, the original view is clicked again, so the whole check
            // sequence reruns from the start.
            val onGameSelected = GameSelectHelper.Callback { performViewClick(view) }
            // The game check only applies inside a FragmentActivity. A failed check ends the tap
            // here, and the callback may retry later.
            if (holder.mContext is FragmentActivity && !GameSelectHelper.checkGame(
                    holder.mContext as FragmentActivity, equip.product,
                    if (equip.has_collect) OPERATION.CANCEL_COLLECT else OPERATION.ADD_COLLECT,
                    onGameSelected
                )
            ) {
                return
            }
            // Without a logged-in role, login starts and LoginSuccessAction re-clicks the view on
            // success.
            if (!LoginInformation.getInstance().hasLoggedInRole()) {
                LoginManager.loginWithOptions(holder.mContext, LoginSuccessAction(view))
                return
            }
            // The model flag is flipped before the request, and the button's current selected
            // state is passed to toggleCollect.
            equip.has_collect = !equip.has_collect
            holder.equipHolder.toggleCollect(
                holder.equipHolder.collectButton.isSelected,
                true,
                true,
                CollectResultCallback(holder, equip)
            )
            holder.swipeLayout.close()
            // The tag is chosen from the button's selected state after toggleCollect: "4" if
            // selected, "3" if not.
            EventTracker.getInstance().trackEventWithTag(
                view,
                ClickEvent.SWIPE_MENU_CLICK,
                if (holder.equipHolder.collectButton.isSelected) "4" else "3"
            )
        }

        private fun performViewClick(view: View) {
            view.performClick()
        }

        /**
         * This is the entry point for CollectResultCallback, because bindCollect is private.
         */
        fun refreshCollect(holder: EquipSwipeViewHolder, equip: Equip) {
            holder.bindCollect(equip)
        }
    }
}
