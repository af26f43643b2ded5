/*
 * Header row whose more-live button, once bindEquip runs, tracks a click and opens the equip's
 * moreLiveUrl through UrlRouter.
 */
package com.netease.cbg.viewholder

import android.view.View

import com.netease.cbg.R
import com.netease.cbg.models.Equip
import com.netease.cbg.common.EventTracker
import com.netease.xyqcbg.common.UrlRouter
import tracking.ClickEvent

class CCLiveListHeadHot(mView: View) : BaseRichContentViewHolder(mView) {
    private val moreLiveButton: View

    init {
        moreLiveButton = findViewById(R.id.btn_more_live)
    }

    fun bindEquip(equip: Equip) {
        // The listener is replaced on every bind. Clicks do nothing unless the equip is a
        // CCLiveListBean, whose smart cast makes moreLiveUrl readable.
        moreLiveButton.setOnClickListener { view ->
            if (equip is CCLiveListBean) {
                EventTracker.getInstance().trackEvent(view, ClickEvent.CC_MORE_LIVE)
                UrlRouter.open(mView.getContext(), equip.moreLiveUrl)
            }
        }
    }

    override fun bind(data: Any?) {
    }
}
