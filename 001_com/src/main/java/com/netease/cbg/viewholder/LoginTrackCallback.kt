/*
 * Login listener tied to one draw-topic holder. Its context, itemView and data are read only once
 * login succeeds, so they reflect the holder at that moment rather than when the listener was
 * built.
 */
package com.netease.cbg.viewholder

import tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator
import login.LoginListener

/**
 * After a successful login, records the draw-topic click, calls passTrafficInfo, then opens the
 * holder's action_url.
 */
class LoginTrackCallback(private val holder: PersonalizedViewHolder.EnhanceAdapter.DrawTopicHolder): LoginListener() {
    override fun onLoginSuccess() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder,
                            false, 4464)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder,
                        false, 4464)
                return
            }
        }
        ThunderUtil.canTrace(4464)
        // The click is tracked against holder.itemView first, so it is already recorded if opening
        // the page then fails.
        EventTracker.getInstance().trackEvent(holder.itemView, ClickEvent.DRAW_TOPIC_CLICK)
        PersonalizedViewHolder.passTrafficInfo(holder.context)
        // Reads action_url from holder.data, whereas LoginOpenUrlCallback reads it from
        // peakTopicInfo.
        WebNavigator.openUrl(holder.context,holder.data.optString("action_url"))
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

}
