/*
 * Shows up to two live-stream cards in one list row. Each card is its own CCLiveHolder with a
 * fixed position of 1 or 2. bindEquip feeds the equip's live list into those cards, while the
 * generic bind does nothing, so callers must use bindEquip. The row's exposure container is handed
 * out through getExposureContainer.
 */
package com.netease.cbg.viewholder

import android.view.View

import com.netease.cbg.R
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.model.CCLiveInfo

class CCLiveCombineHolder(mView: View) : BaseRichContentViewHolder(mView) {

    private val firstHolder: CCLiveHolder
    private val secondHolder: CCLiveHolder
    private val ccLiveExposureContainer: View

    init {
        firstHolder = CCLiveHolder(mView.findViewById(R.id.layout1))
        secondHolder = CCLiveHolder(mView.findViewById(R.id.layout2))
        ccLiveExposureContainer = findViewById(R.id.cc_live_item_exposure_container)
        // These positions become the second pipe-separated field of each card's click-tracking
        // text.
        firstHolder.position = 1
        secondHolder.position = 2
        // Empty listener: clicks on the container itself do nothing
        mView.setOnClickListener { }
    }

    fun getExposureContainer(): View {
        return ccLiveExposureContainer
    }

    /**
     * 两个均有，则绑定，数据
     * 否则，绑定数据，并隐藏
     */
    private fun bindLives(listItemId: String, lives: List<CCLiveInfo>?) {
        // A null or empty list returns early, so both cards keep whatever they showed before.
        if (lives == null || lives.isEmpty()) return
        firstHolder.sourceTag = getSourceTag()
        firstHolder.bind(lives[0])
        if (lives.size >= 2) {
            secondHolder.sourceTag = getSourceTag()
            secondHolder.bind(lives[1])
            secondHolder.mView.setVisibility(View.VISIBLE)
        } else {
            // With only one live, the second card is made INVISIBLE rather than GONE, so it still
            // takes its space in the layout.
            secondHolder.mView.setVisibility(View.INVISIBLE)
        }
    }

    override fun bind(data: Any?) {
    }

    fun bindEquip(equip: Equip) {
        bindLives(equip.list_item_id, equip.liveList)
    }
}
