/*
 * Binds a list of TopicInfo items into recycled item views and turns a tap on an item into opening
 * that topic. getView inflates a view or reuses one, caching its ViewHolder under the layout id as
 * a tag key, and puts the bound TopicInfo on the item's own tag. The one click listener built in
 * init reads that tag back through openTopic. Outside the game channel, the host activity runs the
 * tap only once the user is logged in.
 */
package com.netease.cbg.product.yjwujian.autotopic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ext.intDpToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.AutoTopicActivity2
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ChannelConfig
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.model.TopicInfo
import com.netease.xyqcbg.statis.action.ScanAction

class YjWuJianAutoTopicAdapter(context: Context) : ListBaseAdapter<TopicInfo>(context) {

    private var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Assigned in the init block at the end of the class and shared by every inflated item, so a
     * listener is never created per row.
     */
    private val clickListener: View.OnClickListener
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_yjwujian_auto_topic, parent, false)
            holder = ViewHolder(convertView)
            holder.mView.setOnClickListener(clickListener)
            // The holder is kept under a keyed tag so the view's plain tag stays free for the
            // TopicInfo set during binding.
            convertView!!.setTag(R.layout.item_yjwujian_auto_topic, holder)
        } else {
            holder = convertView.getTag(R.layout.item_yjwujian_auto_topic) as ViewHolder
        }
        // Only non-null entries are bound.
        val info = mDatas[position]
        if (info != null) {
            holder.titleView.text = info.title
            holder.subtitleView.text = info.sub_title
            // openTopic later casts this tag back to TopicInfo, so it must be set before any click
            // can happen.
            holder.mView.tag = info
            ImageLoader.getInstance()
                .displayRoundedWithRadius(holder.equipIconView, info.icon_url, 10)
            if (!info.background_color_icon_url.isNullOrEmpty()) {
                ImageLoader.getInstance().displayRoundedWithRadius(
                    holder.backgroundView,
                    info.background_color_icon_url,
                    2.intDpToPx()
                )
            } else {
                // Clearing the drawable stops a reused view from keeping the previous row's
                // background when this row has no background URL.
                holder.backgroundView.setImageDrawable(null)
            }
        }
        return convertView
    }

    class ViewHolder(mView: View) : AbsViewHolder(mView) {
        val titleView: TextView
        val subtitleView: TextView
        val equipIconView: ImageView
        val backgroundView: ImageView

        init {
            titleView = mView.findViewById<View>(R.id.tv_title) as TextView
            subtitleView = mView.findViewById<View>(R.id.tv_subtitle) as TextView
            equipIconView = mView.findViewById<View>(R.id.iv_auto_equip_icon) as ImageView
            backgroundView = mView.findViewById<View>(R.id.iv_topic_background) as ImageView
        }
    }

    /**
     * Starts the topic screen with a scan action carrying the topic's tag_key. It then tracks a
     * click whose text joins topic_id and tag with a bar, for example 12 and hot give "12|hot".
     */
    private fun openTopic(view: View) {
        val info = view.tag as TopicInfo
        AutoTopicActivity2.startIntentFromGameHome(
            context,
            info,
            ScanAction.recoTopicAuto.clone().setTagKey(info.tag_key)
        )
        EventTracker.getInstance().track(
            ClickEvent.RECO_TOPIC_AUTO.clone()
                .setText(info.topic_id + "|" + info.tag)
        )
    }

    init {
        // Assumes mContext is a CbgBaseActivity on the non-game path; any other context fails the
        // cast on tap.
        clickListener = View.OnClickListener { view ->
            if (ChannelConfig.getInstance().isGameChannel()) {
                openTopic(view)
            } else {
                // Outside the game channel the host activity runs this only once logged in
                (mContext as CbgBaseActivity).runIfLoggedIn(Runnable {
                    openTopic(view)
                })
            }
        }
    }
}
