package com.netease.cbg.viewholder

import android.view.View

import com.netease.cbg.R
import com.netease.cbg.models.Equip
import com.netease.loginapi.LogActions
import com.netease.loginapi.Tracker
import com.netease.loginapi.UrlRouter

class CCLiveListHeadHot(mView: View) : BaseRichContentViewHolder(mView) {
    private val moreLiveButton: View

    init {
        moreLiveButton = findViewById(R.id.btn_more_live)
    }

    fun bindEquip(equip: Equip) {
        // The click does nothing unless equip is a CCLiveListBean. Each bind replaces the previous
        // listener.
        moreLiveButton.setOnClickListener { view ->
            if (equip is CCLiveListBean) {
                Tracker.instance().trackClickEvent(view, LogActions.CC_MORE_LIVE)
                UrlRouter.open(mView.getContext(), equip.moreLiveUrl)
            }
        }
    }

    override fun bindData(obj: Any) {
    }
}
