/*
 * Shows hot-service advertisements as rows with an icon, a shortened title and exposure tracking.
 * getView stores each ad on its row under a tag key, and one shared click listener reads it back
 * to act on the tapped ad. A click on an ad that requires a chosen role, made while no role is
 * logged in, is held until a game is chosen and then replayed. Any other click opens the ad and
 * logs a click event.
 */
package com.netease.cbg.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.ExposureTracker
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.adapter.ViewHolder
import com.netease.xyqcbg.widget.AdvertiseBanner

class HotServiceAdapter(context: Context) : ListBaseAdapter<Advertise>(context) {
    /**
     * One listener serves every row; it finds which ad was tapped from the tag that getView sets
     * on the row.
     */
    private val clickListener = View.OnClickListener { v -> onAdvertiseClick(context, v) }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view already carries its ViewHolder in its tag; only a new view is inflated
        // and given a holder.
        val convertView = convertView ?: LayoutInflater.from(context).inflate(R.layout.layout_item_home_hot_service, null).apply {
            tag = ViewHolder(this)
        }
        val holder = convertView.tag as ViewHolder
        val ad = mDatas[position]
        // The exposure target is set on every bind, and cleared when support_exposure is false, so
        // a recycled row never keeps the previous ad's exposure data.
        if (ad.extraConfig.getBoolean("support_exposure")) {
            ExposureTracker.getInstance().setExposureTarget(
                holder.mView,
                ExposureHelper.createAdExposure(ad).apply { setText(ad.title) }
            )
        } else {
            ExposureTracker.getInstance().setExposureTarget(holder.mView, null)
        }
        holder.mView.visibility = View.VISIBLE
        ImageLoader.getInstance().load(ImageLoader.ImageRequest(holder.icon, ad.icon).load3())
        var title = ad.title
        // Titles over five characters are cut to five plus an ellipsis, e.g. "abcdefgh" shows as
        // "abcde...".
        if (title.length > 5) {
            title = title.substring(0, 5) + "..."
        }
        holder.title.text = title
        // The layout id is the tag key, and onAdvertiseClick must read the ad back with this same
        // key.
        holder.mView.setTag(R.layout.layout_item_home_hot_service, ad)
        holder.mView.setOnClickListener(clickListener)
        return convertView
    }

    override fun setDatas(datas: List<Advertise>?) {
        super.setDatas(datas)
    }

    companion object {
        @JvmStatic
        private fun onAdvertiseClick(context: Context, view: View) {
            val ad = view.getTag(R.layout.layout_item_home_hot_service) as Advertise
            // When judge_select is set and no role is logged in, the click waits for a game
            // choice. clickView then replays it through the same listener, which checks the role
            // again. A view whose context is not a CbgBaseActivity drops the click.
            if (ad.extraConfig.optBoolean("judge_select", false) && !LoginInformation.getInstance().hasLoggedInRole()) {
                val ac = view.context
                if (ac != null && ac is CbgBaseActivity) {
                    ac.runAfterGameChosen(Runnable { clickView(view) })
                }
                return
            }
            // The adapter's context must be an Activity, or this cast throws.
            UserPageTracingInfo.passTrafficInfoToCertainPage(context as Activity, "f_home_hot_service")
            ad.tid = ""
            AdLauncher().launch(view.context, ad)
            // The click log is built from a clone of the template, then filled with the ad's
            // pass-through fields, its title and its url.
            val logEvent = ClickEvent.template.clone()
            AdvertiseBanner.appendPassThroughLog(logEvent, ad)
            EventTracker.getInstance().trackEvent(view, logEvent.setText(ad.title).putString("action_url", ad.url))
        }

        @JvmStatic
        private fun clickView(view: View) {
            view.performClick()
        }
    }
}
