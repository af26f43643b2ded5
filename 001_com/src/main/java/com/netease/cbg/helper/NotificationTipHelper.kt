/*
 * Shows a top tip asking the user to turn notifications on, with text, icon and close button taken
 * from the "Notification" advertise of the default product factory. Tapping the action opens
 * notification settings, and closing the tip broadcasts on a BikeHelper key. observeBikePushState
 * ties a view to the close and open keys, so the view hides or rebinds when those events arrive.
 * The first and last checks report where the Notification tip sits among the sorted top tips.
 */
package com.netease.cbg.helper

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import message.bus.NotifyHelper

object NotificationTipHelper {
    @JvmField val instance = this

    /**
     * Returns at once when notifications are already on and leaves the view's visibility as it
     * was; otherwise it shows the tip and fills it from the advertise.
     */
    private fun bindTipView(tipView: View) {
        if (NotifyHelper.isNotificationEnabled()) {
            return
        }
        tipView.visibility = View.VISIBLE
        val ivIcon = tipView.findViewById<ImageView>(R.id.iv_tip_icon)
        val tvTitle = tipView.findViewById<TextView>(R.id.tv_top_tip_title)
        val tvSubTitle = tipView.findViewById<TextView>(R.id.tv_top_tip_subtitle)
        val tvAction = tipView.findViewById<TextView>(R.id.tv_top_tip_action)
        val ivClose = tipView.findViewById<ImageView>(R.id.iv_close)
        // A missing factory or "Notification" advertise hides the tip.
        val advertise = getNotificationAdvertise() ?: run {
            tipView.visibility = View.GONE
            return
        }
        val title = advertise.extraConfig.getCharSequence("title")
        val subTitle = advertise.extraConfig.getCharSequence("sub_title")
        val actionText = advertise.extraConfig.getCharSequence("btn_text")
        val icon = advertise.icon
        // All four fields must be non-empty; one missing value hides the whole tip rather than
        // showing it half filled.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle)
            || TextUtils.isEmpty(actionText) || TextUtils.isEmpty(icon)
        ) {
            tipView.visibility = View.GONE
            return
        }
        tvTitle.text = title
        tvSubTitle.text = subTitle
        ImageLoader.getInstance().displayWebp(ivIcon, icon)
        tvAction.text = actionText
        if (!advertise.extraConfig.getBoolean("show_close_btn")) {
            ivClose.visibility = View.GONE
        } else {
            ivClose.visibility = View.VISIBLE
        }

        tvAction.setOnClickListener { onTipActionClick(it) }
        ivClose.setOnClickListener { onTipCloseClick(tipView, advertise, it) }
    }

    private fun getNotificationAdvertise(): Advertise? {
        val factory = ProductContext.getDefaultFactory() ?: return null
        return factory.configLoader.findByMatchKey("Notification")
    }

    /**
     * Checks again at tap time, so settings open only if notifications are still off.
     */
    private fun requestNotificationPermission(view: View) {
        if (!NotifyHelper.isNotificationEnabled()) {
            NotifyHelper.openNotificationSettings(view.context)
        }
    }

    private fun onTipActionClick(it: View) {
        EventTracker.getInstance().trackEvent(it, ClickEvent.NOTIFY_TIP_CLICK)
        requestNotificationPermission(it)
    }

    /**
     * Besides hiding this view, sends an empty event on the close key so that every view
     * registered through observeBikePushState hides too, and records one showing under the current
     * display name.
     */
    private fun onTipCloseClick(tipView: View, advertise: Advertise, it: View) {
        EventTracker.getInstance().trackEvent(it, ClickEvent.NOTIFY_TIP_CLOSE)
        tipView.visibility = View.GONE
        BikeHelper.sendEmpty("bike_close_push_item_key")
        advertise.recordShowOneTime(LoginInformation.getCurrentDisplayName())
    }

    private fun hideViewOnPushClose(tipView: View, s: String) {
        tipView.visibility = View.GONE
    }

    private fun showViewOnPushOpen(tipView: View, s: String) {
        bindTipView(tipView)
    }

    /**
     * Registers both keys with the given lifecycle owner; an open event rebinds through
     * bindTipView, which checks the notification state and the advertise again before showing
     * anything.
     */
    fun observeBikePushState(view: View, lifecycleOwner: LifecycleOwner) {
        BikeHelper.observe("bike_close_push_item_key", lifecycleOwner) { str: String ->
            hideViewOnPushClose(
                view, str
            )
        }
        BikeHelper.observe("bike_open_push_item_key", lifecycleOwner) { str: String ->
            showViewOnPushOpen(
                view, str
            )
        }
    }

    /**
     * False when there is no default factory or the sorted tip list is null or empty; otherwise
     * compares the first tip's match_key with "Notification".
     */
    fun isNotificationFirst(): Boolean {
        val context = ProductContext.getDefaultFactory()?: return false
        val advertises = context.configLoader.sortedCommonTopTips
        return if (advertises != null && advertises.size > 0) {
            advertises[0].extraConfig.getCharSequence("match_key") == "Notification"
        } else false
    }

    /**
     * Works like isNotificationFirst but for the last tip; with a single tip whose match_key is
     * "Notification", both checks return true.
     */
    fun isNotificationLast(): Boolean {
        val context = ProductContext.getDefaultFactory()?: return false
        val advertises = context.configLoader.sortedCommonTopTips
        return if (advertises != null && advertises.size > 0) {
            advertises[advertises.size - 1].extraConfig.getCharSequence("match_key") == "Notification"
        } else false
    }
    @JvmStatic
    var thunder: Thunder?=null
}
