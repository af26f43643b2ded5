/*
 * Fills one live-stream card from a CCLiveInfo and wires up its click. bind sets the title and
 * nickname, then uses either an ad icon image or the user-tag text as the label. It shows a
 * formatted heat score only when the score is positive and loads a top-rounded cover with a
 * default fallback. The click opens the room with a fixed motive and tracks the event. The owner
 * sets sourceTag and position before bind.
 */
package com.netease.cbg.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageHelper
import com.netease.cbgbase.utils.ResUtil
import com.netease.loginapi.RoomOpener
import tracking.ClickEvent
import com.netease.xyqcbg.model.CCLiveInfo

import java.text.DecimalFormat

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CCLiveHolder(mView: View) : AbsViewHolder(mView) {
    private val titleView: TextView
    private val nickNameView: TextView
    private val labelView: TextView
    private val labelIconView: ImageView
    private val coverView: ImageView
    private val scoreView: TextView
    private val scoreIconView: ImageView

    /**
     * Both values are read at click time rather than at bind time, so later changes appear in the
     * tracking text. A null sourceTag is sent as the word null.
     */
    var sourceTag: String? = null
    var position: Int? = -1

    init {
        titleView = findViewById(R.id.tv_name) as TextView
        nickNameView = findViewById(R.id.tv_nick_name) as TextView
        labelView = findViewById(R.id.tv_label) as TextView
        labelIconView = findViewById(R.id.iv_label) as ImageView
        coverView = findViewById(R.id.iv_cover) as ImageView
        scoreView = findViewById(R.id.tv_score) as TextView
        scoreIconView = findViewById(R.id.iv_score) as ImageView
    }

    fun bind(ccLiveInfo: CCLiveInfo) {
        titleView.setText(ccLiveInfo.title)
        nickNameView.setText(ccLiveInfo.nickname)
        val left_subscript: CCLiveInfo.LeftSubscript? = ccLiveInfo.left_subscript
        // The ad icon wins whenever it is present. Otherwise the text label is used and set
        // INVISIBLE when the user tag is empty, which keeps its space.
        val isAdIconEmpty: Boolean = null == left_subscript || TextUtils.isEmpty(left_subscript.m_ad_icon)
        if (!isAdIconEmpty) {
            ImageHelper.getInstance().display(labelIconView, left_subscript!!.m_ad_icon)
            labelIconView.setVisibility(View.VISIBLE)
            labelView.setVisibility(View.GONE)
        } else {
            labelView.setText(ccLiveInfo.usertag)
            labelIconView.setVisibility(View.GONE)
            labelView.setVisibility(if (TextUtils.isEmpty(labelView.getText())) View.INVISIBLE else View.VISIBLE)
        }
        scoreView.setText(formatCount(ccLiveInfo.hotScore))
        // The score text is set even for zero, but the score text and its icon are GONE unless the
        // score is positive.
        if (ccLiveInfo.hotScore > 0) {
            scoreView.setVisibility(View.VISIBLE)
            scoreIconView.setVisibility(View.VISIBLE)
        } else {
            scoreView.setVisibility(View.GONE)
            scoreIconView.setVisibility(View.GONE)
        }
        if (TextUtils.isEmpty(ccLiveInfo.cover)) {
            coverView.setImageResource(R.drawable.ic_cc_live_game_category_default_icon)
        } else {
            ImageHelper.getInstance().display(ImageHelper.ImageConfig(coverView, ccLiveInfo.cover).setRadius(ResUtil.getDimensionPixelSize(R.dimen.padding_L))
                .setDefaultImage(R.drawable.ic_cc_live_game_category_default_icon)
                .setErrorImage(R.drawable.ic_cc_live_game_category_default_icon).centerCrop(true)
                .setCornerType(RoundedCornersTransformation.CornerType.TOP))
        }
        // The listener captures this ccLiveInfo, so each rebind replaces it with one for the new
        // item.
        mView.setOnClickListener { view ->
            RoomOpener.openRoom(
                mContext,
                ccLiveInfo.roomId,
                ccLiveInfo.channelid,
                motive = "{\"key\":\"clk-1-ccwbym-cbgsypblzbrk1-cbgsypblzbrk-2-djzbkp\"}"
            )
            // The text field joins sourceTag, position, uid and recommend rule with pipes.
            // follow_anchor_flag is 1 only when dataSource is the FOLLOW constant, compared by
            // identity.
            EventTracker.getInstance().trackEvent(
                view,
                ClickEvent.CC_LIVE_ROOM.clone()
                    .putString(
                        "text",
                        sourceTag.toString() + "|" + position + "|" + ccLiveInfo.uid + "|" + ccLiveInfo.dataRecommendRule
                    )
                    .putString(
                        "motive",
                        "{\"key\":\"clk-1-ccwbym-cbgsypblzbrk1-cbgsypblzbrk-2-djzbkp\"}"
                    )
                    .putString(
                        "follow_anchor_flag",
                        if (ccLiveInfo.dataSource === CCLiveInfo.Source.FOLLOW) "1" else "0"
                    )
            )
        }
    }

    /**
     * Turns a heat count into short text. Zero or below gives 0, and under 10,000 gives the plain
     * number. Under 100,000,000 it gives tens of thousands with one decimal and 万, and anything
     * larger gives hundreds of millions with 亿. For example, 12345 becomes 1.2345, which formats
     * as 1.2, giving 1.2万; 10000 gives 1万 because the pattern drops a zero fraction.
     */
    private fun formatCount(heat: Int): String {
        val decimalFormat = DecimalFormat("###.#")
        return when {
            heat <= 0 -> "0"
            heat < 10_000 -> String.format("%d", heat)
            heat < 100_000_000 -> String.format(
                "%s万",
                decimalFormat.format(heat / 10_000.0f)
            )
            else -> String.format("%s亿", decimalFormat.format(heat / 100_000_000.0f))
        }
    }
}
