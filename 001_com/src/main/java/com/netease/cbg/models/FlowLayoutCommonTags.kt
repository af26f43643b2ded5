/*
 * Turns tag data into flow-layout tag models, each pairing a display name with a callback that
 * styles the view showing it. Three fromEquipDynamicTags overloads fill in nulls and hand off to
 * the full version. That version applies the optional background and text colour, and gives
 * "condition" tags an arrow and a click that opens an equipment list. fromEquipAiTradeTags instead
 * styles by the tag's style and type fields. Every callback returns early for views that are not
 * TextView.
 */
package com.netease.cbg.models

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import app.tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.module.aimessage.AiTradeEquipInfo
import com.netease.xyqcbg.activities.EquipListActivity
import com.netease.xyqcbg.statis.action.ScanAction
import util.textview.setLeftDrawable
import util.textview.setRightDrawable

/**
 * Holds a nullable name and an optional callback that a layout runs against the view built for
 * this tag.
 */
class FlowLayoutCommonTags(
    val name: String? = null,
    val extraRender: ((View) -> Unit)? = null
) {
    companion object {
        fun fromEquipDynamicTags(
            tagList: List<Equip.DynamicTag>?,
            @DrawableRes bgResource: Int?,
            @ColorRes textColor: Int?
        ): ArrayList<FlowLayoutCommonTags> {
            val tags: ArrayList<FlowLayoutCommonTags> = ArrayList()
            // A null tagList yields an empty list, not null.
            tagList?.forEach { tag ->
                tags.add(
                    FlowLayoutCommonTags(
                        name = tag.name,
                        extraRender = { view ->
                            if (view !is TextView) return@FlowLayoutCommonTags
                            bgResource?.let {
                                // With a null bgResource or textColor, the view keeps whatever
                                // background or colour it already has.
                                view.background = DarkModeManager.instance.getAdaptiveDrawable(it)
                            }
                            textColor?.let {
                                view.setTextColor(DarkModeManager.instance.getAdaptiveColor(it))
                            }
                            if ("condition" == tag.type) {
                                // Only "condition" tags get the 11dp arrow and a click handler.
                                view.setRightDrawable(
                                    R.drawable.ic_right_arrow_red,
                                    Color.parseColor("#C17201"),
                                    intDpToPx(11),
                                    intDpToPx(11)
                                )
                                view.setOnClickListener {
                                    // The click is tracked before navigation starts.
                                    EventTracker.getInstance().trackEvent(it, ClickEvent.DYNAMIC_TAGS_CLICK)
                                    // Chooses between two EquipListActivity classes by the default
                                    // product's isXyq flag. Both get the same bundle: tag.value
                                    // under key_encrypted_cond, and a scan action whose id embeds
                                    // the tag name.
                                    if (ProductFactory.getDefaultFactory().isXyq) {
                                        EquipListActivity.startActivity(it.context, Bundle().apply {
                                            putString("key_encrypted_cond", tag.value)
                                            putParcelable("key_scan_action", ScanAction("dynamic_tags_${tag.name}", "动态推荐标签"))
                                        })
                                    } else {
                                        com.netease.cbg.activities.EquipListActivity.startActivity(it.context, Bundle().apply {
                                            putString("key_encrypted_cond", tag.value)
                                            putParcelable("key_scan_action", ScanAction("dynamic_tags_${tag.name}", "动态推荐标签"))
                                        })
                                    }
                                }
                            } else {
                                // Clears the arrow and click handler so that a view styled earlier
                                // as a condition tag does not keep them.
                                view.setCompoundDrawables(null, null, null, null)
                                view.setOnClickListener(null)
                            }
                        },
                    )
                )
            }
            return tags
        }

        fun fromEquipDynamicTags(
            tagList: List<Equip.DynamicTag>?,
            @DrawableRes bgResource: Int?
        ): ArrayList<FlowLayoutCommonTags> {
            // Passes a null text colour, so only the background changes.
            return fromEquipDynamicTags(tagList, bgResource, null)
        }

        fun fromEquipDynamicTags(tagList: List<Equip.DynamicTag>?): ArrayList<FlowLayoutCommonTags> {
            // Passes nulls for both, so only condition handling applies.
            return fromEquipDynamicTags(tagList, null, null)
        }

        fun fromEquipAiTradeTags(tagList: List<AiTradeEquipInfo.AiTradeDynamicTag>?): ArrayList<FlowLayoutCommonTags> {
            val tags: ArrayList<FlowLayoutCommonTags> = ArrayList()
            tagList?.forEach {
                tags.add(
                    FlowLayoutCommonTags(name = it.name, extraRender = { view ->
                        if (view !is TextView) return@FlowLayoutCommonTags

                        if (it.style == "red") {
                            // Only the "red" style sets a background and colour. Other styles
                            // leave the view's existing background and text colour as they are.
                            view.setBackgroundResource(R.drawable.bg_ai_trade_red_tags)
                            view.setTextColor(
                                DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1)
                            )
                        }
                        when (it.type) {
                            "last_history_price" -> {
                                // History-price tags get a 10dp clock icon on the left.
                                view.setLeftDrawable(
                                    R.drawable.icon_last_trade_price_clock,
                                    null,
                                    intDpToPx(10),
                                    intDpToPx(10)
                                )
                            }
                            "viewer_num" -> {
                                // Viewer-count tags get a 10dp icon on the left.
                                view.setLeftDrawable(
                                    R.drawable.icon_hot_viewer,
                                    null,
                                    intDpToPx(10),
                                    intDpToPx(10)
                                )
                            }
                            else -> {
                                // Any other type has its compound drawables cleared.
                                view.setCompoundDrawables(null, null, null, null)
                            }
                        }
                    })
                )
            }
            return tags
        }
    }
}
