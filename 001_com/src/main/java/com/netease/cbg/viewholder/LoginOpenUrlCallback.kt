/*
 * Login listener tied to one peak-topic holder. It reads the holder's context and peakTopicInfo
 * only when login succeeds, so they reflect the holder at that moment rather than when the
 * listener was built.
 */
package com.netease.cbg.viewholder

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator
import login.LoginListener

/**
 * Same login flow as LoginTrackCallback but with no click tracking. It only calls passTrafficInfo and
 * opens action_url.
 */
class LoginOpenUrlCallback(private val holder: PersonalizedViewHolder.EnhanceAdapter.PeakTopicHolder): LoginListener() {
    /**
     * If the thunder guard takes the call, neither passTrafficInfo nor the page opening happens.
     */
    override fun onLoginSuccess() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder,
                            false, 5073)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder,
                        false, 5073)
                return
            }
        }
        ThunderUtil.canTrace(5073)
        PersonalizedViewHolder.passTrafficInfo(holder.context)
        // A missing action_url is passed on as optString's empty default rather than as null.
        WebNavigator.openUrl(holder.context, holder.peakTopicInfo.optString("action_url"))
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

}
